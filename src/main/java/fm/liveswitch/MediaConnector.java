/*
 * Collection of media outputs bound to one input. Each output added through the collection hooks
 * gets that input attached, and each removed output has it detached.
 */
package fm.liveswitch;

public abstract class MediaConnector<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>, TMediaOutputCollection extends MediaConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TMediaOutputCollection>> extends ObservableCollection<TIOutput, TMediaOutputCollection> {

    private TIInput inputA;
    private TIInput inputB;

    private TIInput input;
	public TIInput getInput() {
		return this.input;
	}
	public void setInput(TIInput input) {
		this.input = input;
    }

	public MediaConnector(TIInput input) {
		this.setInput(input);
    }

	/**
	 * The input is captured here and attached in afterItemAdded. An added output is therefore
	 * connected to the input that was current when onItemAdded ran.
	 */
	@Override protected void onItemAdded(TIOutput output) {
		super.onItemAdded(output);
		this.inputA = this.getInput();
    }

	@Override protected void afterItemAdded(TIOutput output) {
		super.afterItemAdded(output);
		output.addInput(this.inputA);
    }

	/**
	 * The collection is cleared while the input is still set. If clearing fires the removal hooks,
	 * each output is detached from that input before it is nulled.
	 */
	public void reset() {
		this.clear();
		this.setInput(null);
		this.inputA = null;
		this.inputB = null;
    }

	/**
	 * Removal captures the current input into inputB. afterItemRemoved detaches only when that
	 * capture is non-null, so a removal while no input is set detaches nothing.
	 */
	@Override protected void onItemRemoved(TIOutput output) {
		super.onItemRemoved(output);
		this.inputB = this.getInput();
    }

	@Override protected void afterItemRemoved(TIOutput output) {
		super.afterItemRemoved(output);
		if (this.inputB != null) {
			output.removeInput(this.inputB);
		}
    }
}
