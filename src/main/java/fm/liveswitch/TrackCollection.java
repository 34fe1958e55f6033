package fm.liveswitch;

import java.util.ArrayList;

public class TrackCollection extends ObservableCollection<MediaStreamBase2, TrackCollection>
{
	@Override
	protected MediaStreamBase2[] createArray(ArrayList<MediaStreamBase2> items)
	{
		return items.toArray(new MediaStreamBase2[0]);
	}

	/// <summary>Returns the streams that match the given type.</summary>
	/// <param name="mediaType">The media type to filter on.</param>
	/// <returns>The streams that match the given type.</returns>
	public <T extends MediaStreamBase2> ArrayList<T> getByType(MediaType mediaType) {
		ArrayList<T> items = new ArrayList<T>();
		for (MediaStreamBase2 stream : this.getCache()) {
			if (ListUtil.areEqual(stream.getType(), mediaType)) {
				items.add((T)stream);
			}
		}
		return items;
	}

	protected TrackCollection copy() { throw new AbstractMethodError(); }
}
