/*
 * Reads a transport-wide feedback payload lazily from the frame's data buffer. getChunks walks
 * two-byte status chunks after the fixed fields, picking a ReversibleWavelet or PacketDelayHolder
 * view by the first bit, until the chunks cover the packet status count. getReceiveDeltas then
 * reads the one- or two-byte deltas that follow the chunks, and getReceiveTimes scales them with
 * toMicroseconds. Chunks and deltas are cached on first call, so later buffer changes are not
 * reflected. toString replays chunks and times to list every sequence number from the base.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * Transport-wide congestion control feedback (RTPFB format 15): base sequence number, packet
 * status count, reference time, then packet status chunks and receive deltas.
 */
public class TransportFeedbackPacket extends TransportLayerFeedbackControlFrame
{
    /**
     * Cache filled by getChunks; null until the first call.
     */
    private BufferHolder[] packetChunks;

    /**
     * Cache filled by getReceiveDeltas; null until the first call.
     */
    private int[] receiveDeltas;

    /**
     * Gets a collection of packet chunks.
     */
    public BufferHolder[] getChunks()
    {
        if (packetChunks == null)
        {
            // Chunks start 8 bytes past the payload offset, after the fields read at offsets 0, 2
            // and 4.
            int currentChunkOffset = getPayloadOffset() + 8;
            int packetStatusCount = getPacketStatusCount();

            ArrayList<BufferHolder> list = new ArrayList<BufferHolder>();
            // Each chunk covers several statuses, so the last one may cover more than remain and
            // drive the count to zero or below.
            while (packetStatusCount > 0)
            {
                // Bit 0 of the chunk's first byte is compared with each chunk class's flag to
                // choose the view.
                boolean lastBit = getDataBuffer().readBit(currentChunkOffset, 0);
                if (ListUtil.areEqual(lastBit, ReversibleWavelet.defaultFlag()))
                { // wavelet bit = true
                    ReversibleWavelet waveletChunk = new ReversibleWavelet(getDataBuffer().subset(currentChunkOffset, 2));
                    currentChunkOffset += 2;
                    // A wavelet chunk accounts for as many statuses as it has bands.
                    packetStatusCount -= waveletChunk.getBandCount();
                    list.add(waveletChunk);
                }
                else if (ListUtil.areEqual(lastBit, PacketDelayHolder.getDefaultFlag()))
                { // wavelet bit = false
                    PacketDelayHolder runChunk = new PacketDelayHolder(getDataBuffer().subset(currentChunkOffset, 2));
                    currentChunkOffset += 2;
                    // A run chunk accounts for its run length; for example, a run of 20 reduces a
                    // remaining count of 25 to 5.
                    packetStatusCount -= runChunk.getValue();
                    list.add(runChunk);
                }
            }

            packetChunks = (BufferHolder[])list.toArray(new BufferHolder[0]);
        }

        return packetChunks;
    }

    /**
     * Gets an array of receive deltas.
     */
    public int[] getReceiveDeltas()
    {
        if (receiveDeltas == null)
        {
            BufferHolder[] chunks = getChunks();
            int microsecondsTime = 0;
            // Deltas begin right after the chunk list; with 3 chunks they start at payload offset
            // + 8 + 6.
            int currentDeltaOffset = getPayloadOffset() + 8 + (ArrayLengths.objectLength(chunks) * 2);

            ArrayList<Integer> list = new ArrayList<Integer>();
            for (BufferHolder chunk : chunks)
            {
                // Chunks whose isSet is true are read as ReversibleWavelet, the rest as
                // PacketDelayHolder.
                if (chunk.isSet())
                {
                    ReversibleWavelet waveletChunk = (ReversibleWavelet)chunk;
                    // Every status in the chunk is visited, and only the two received kinds
                    // consume bytes.
                    for (PacketDelayCategory status : waveletChunk.getFilterBanks())
                    {
                        if (status == PacketDelayCategory.PacketReceivedSmallDelta)
                        { // one-byte delta
                            // Small deltas occupy one byte each.
                            microsecondsTime = getDataBuffer().read8(currentDeltaOffset);
                            currentDeltaOffset += 1;
                            list.add(microsecondsTime);
                        }
                        else if (status == PacketDelayCategory.PacketReceivedLargeOrNegativeDelta)
                        { // two-byte delta
                            // Large or negative deltas occupy two bytes, read with readShort.
                            int packetDelta = getDataBuffer().readShort(currentDeltaOffset);
                            currentDeltaOffset += 2;
                            list.add(packetDelta);
                        }
                    }
                }
                else
                {
                    PacketDelayHolder runChunk = (PacketDelayHolder)chunk;
                    PacketDelayCategory status = runChunk.getCategory();
                    if (status == PacketDelayCategory.PacketReceivedSmallDelta)
                    { // one-byte delta
                        // A run repeats one status, so it reads getValue() deltas of the same
                        // width back to back; for example, a small-delta run of 3 at offset X
                        // reads X, X + 1 and X + 2.
                        for (int i = 0; i < runChunk.getValue(); i++)
                        {
                            microsecondsTime = getDataBuffer().read8(currentDeltaOffset);
                            currentDeltaOffset += 1;
                            list.add(microsecondsTime);
                        }
                    }
                    else if (status == PacketDelayCategory.PacketReceivedLargeOrNegativeDelta)
                    { // two-byte delta
                        for (int i = 0; i < runChunk.getValue(); i++)
                        {
                            int packetDelta = getDataBuffer().readShort(currentDeltaOffset);
                            currentDeltaOffset += 2;
                            list.add(packetDelta);
                        }
                    }
                }
            }

            // The deltas are kept in packet order, which is the order toString consumes them.
            receiveDeltas = BufferUtil.toIntArray(list);
        }

        return receiveDeltas;
    }

    /**
     * Gets an array of receive times.
     */
    public int[] getReceiveTimes()
    {


        int[] receiveDeltas = getReceiveDeltas();
        int[] receiveTimes = new int[ArrayLengths.intLength(receiveDeltas)]; // table of delta in microseconds
        for (int i = 0; i < ArrayLengths.intLength(receiveTimes); i++)
        {
            // Each delta is scaled on its own; the times stay relative to the previous packet and
            // are not summed here.
            receiveTimes[i] = toMicroseconds(receiveDeltas[i]);
        }

        return receiveTimes;
    }

    @Override
    public String toString()
    {
        // Builds one line per sequence number, joined by newlines with none before the first.
        String tableStr = Strings.empty;
        int packetStatusCount = getPacketStatusCount();
        int[] receiveTimes = getReceiveTimes();
        BufferHolder[] chunks = getChunks();

        int currentSequenceNumber = getBaseSequenceNumber();
        // The running time starts at the 24-bit reference time times 64 in millisecond scale and
        // grows by each received packet's scaled delta.
        int microsecondsTime = getReferenceTime() * 64 * TimeUnits.millisecondScale();
        int currentDeltaIndex = 0;
        int currentChunkIndex = 0;
        while (packetStatusCount > 0)
        {
            BufferHolder chunk = chunks[currentChunkIndex++];
            if (chunk.isSet())
            {
                ReversibleWavelet waveletChunk = (ReversibleWavelet)chunk;
                PacketDelayCategory[] filterBanks = waveletChunk.getFilterBanks();
                // A wavelet chunk may hold more statuses than remain, so only min(remaining, bank
                // count) are printed; with 3 remaining of 7 bands, 3 lines are printed.
                int toIterate = MathUtil.min(packetStatusCount, ArrayLengths.objectLength(filterBanks));
                for (int i = 0; i < toIterate; i++)
                {
                    PacketDelayCategory status = filterBanks[i];
                    // Any status other than not-received takes the next receive time.
                    if (ListUtil.areEqual(status, PacketDelayCategory.PacketNotReceived))
                    { // not received
                        if (Strings.length(tableStr) > 0)
                        {
                            tableStr = Strings.concat(tableStr, "\n");
                        }
                        tableStr = Strings.concat(tableStr, Strings.format("Sequence Number {0} has not been received.", ValueFormatter.format(currentSequenceNumber)));
                        currentSequenceNumber++;
                    }
                    else
                    { // received
                        int delta = receiveTimes[currentDeltaIndex++];
                        microsecondsTime += delta;
                        if (Strings.length(tableStr) > 0)
                        {
                            tableStr = Strings.concat(tableStr, "\n");
                        }
                        tableStr = Strings.concat(tableStr, Strings.formatPair("Sequence Number {0} was received at {1}.", ValueFormatter.format(currentSequenceNumber), ValueFormatter.format(microsecondsTime)));
                        currentSequenceNumber++;
                    }
                }
                packetStatusCount -= toIterate;
            }
            else
            {
                PacketDelayHolder runChunk = (PacketDelayHolder)chunk;
                PacketDelayCategory status = runChunk.getCategory();
                // Run chunks print their whole run length with no such limit.
                int runLength = runChunk.getValue();
                if (ListUtil.areEqual(status, PacketDelayCategory.PacketNotReceived))
                {
                    for (int i = 0; i < runLength; i++)
                    {
                        if (Strings.length(tableStr) > 0)
                        {
                            tableStr = Strings.concat(tableStr, "\n");
                        }
                        tableStr = Strings.concat(tableStr, Strings.format("Sequence Number {0} has not been received.", ValueFormatter.format(currentSequenceNumber)));
                        currentSequenceNumber++;
                    }
                }
                else
                { // small-delta or large-or-negative-delta
                    for (int i = 0; i < runLength; i++)
                    {
                        int delta = receiveTimes[currentDeltaIndex++];
                        microsecondsTime += delta;
                        if (Strings.length(tableStr) > 0)
                        {
                            tableStr = Strings.concat(tableStr, "\n");
                        }
                        tableStr = Strings.concat(tableStr, Strings.formatPair("Sequence Number {0} was received at {1}.", ValueFormatter.format(currentSequenceNumber), ValueFormatter.format(microsecondsTime)));
                        currentSequenceNumber++;
                    }
                }
                packetStatusCount -= runLength;
            }
        }

        return tableStr;
    }

    /**
     * Creates and initializes a new transport feedback packet.
     * @param buffer  A byte array that holds the data of the transport feedback packet.
     */
    public TransportFeedbackPacket(DataBuffer buffer)
    {
        // Passes the fixed message type 15 to the base frame along with the buffer.
        super(getMessageType(), buffer);
    }

    /**
     * The message type of the transport feedback packet.
     */
    public static int getMessageType()
    {
        return 15;
    }

    /**
     * Converts relative delta space to microseconds.
     */
    public static int toMicroseconds(int relativeDelta)
    {
        // One relative unit is 250 microsecond-scale units, so a delta of 4 becomes 4 * 250 *
        // scale = 1000 * scale.
        return relativeDelta * 250 * TimeUnits.microsecondScale();
    }

    /**
     * Gets the base sequence number.
     */
    public int getBaseSequenceNumber()
    {
        return getDataBuffer().read16(getPayloadOffset());
    }

    /**
     * Gets the packet status count.
     */
    public int getPacketStatusCount()
    {
        return getDataBuffer().read16(getPayloadOffset() + 2);
    }

    /**
     * Gets the reference time
     */
    public int getReferenceTime()
    {
        // The reference time is a 24-bit field at payload offset + 4, following the 16-bit base
        // sequence number at 0 and the 16-bit status count at 2.
        return getDataBuffer().readInt24(getPayloadOffset() + 4);
    }
}
