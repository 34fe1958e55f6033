/*
 * Collection of pipeline inputs that feed one output. The onItemAdded and onItemRemoved hooks
 * store the current output in startOutput or endOutput. afterItemAdded and afterItemRemoved then
 * link or unlink each item against that stored value, so a new output applies only to items added
 * or removed later. dispose clears the items while the output is still set, then nulls all three
 * output fields.
 */
package fm.liveswitch;

public abstract class MediaPipelineConnector<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>, TMediaInputCollection extends MediaPipelineConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TMediaInputCollection>> extends fm.liveswitch.ObservableCollection<TIInput, TMediaInputCollection> {
	private TIOutput startOutput;

	private TIOutput endOutput;

	private TIOutput output;

	public MediaPipelineConnector(TIOutput output) {
		this.setOutput(output);
	}

	protected void afterItemAdded(TIInput item) {
		super.afterItemAdded(item);

		// Links to the value stored by onItemAdded rather than calling getOutput directly.
		item.addOutput(this.startOutput);
	}

	protected void afterItemRemoved(TIInput item) {
		super.afterItemRemoved(item);

		TIOutput endOutput = this.endOutput;
		// Unlinking is skipped when no output was stored, for example after dispose.
		if (endOutput != null) {
			item.removeOutput(endOutput);
		}
	}

	public void dispose() {
		this.clear();
		this.setOutput(null);

		this.startOutput = null;
		this.endOutput = null;
	}

	protected void onItemAdded(TIInput item) {
		super.onItemAdded(item);

		this.startOutput = this.getOutput();
	}

	protected void onItemRemoved(TIInput item) {
		super.onItemRemoved(item);

		this.endOutput = this.getOutput();
	}

	public TIOutput getOutput() {
		return this.output;
	}
	public void setOutput(TIOutput value) {
		this.output = value;
	}
}
