package fm.liveswitch;

import java.util.ArrayList;

public class TrackCollection extends ObservableCollection<MediaStream, TrackCollection>
{
	@Override
	protected MediaStream[] createArray(ArrayList<MediaStream> items)
	{
		return items.toArray(new MediaStream[0]);
	}

	/// <summary>Returns the streams that match the given type.</summary>
	/// <param name="mediaType">The media type to filter on.</param>
	/// <returns>The streams that match the given type.</returns>
	public <T extends MediaStream> ArrayList<T> getByType(MediaType mediaType) {
		ArrayList<T> items = new ArrayList<T>();
		for (MediaStream stream : this.getCache()) {
			if (ListUtil.areEqual(stream.getType(), mediaType)) {
				items.add((T)stream);
			}
		}
		return items;
	}

	protected TrackCollection copy() { throw new AbstractMethodError(); }
}
