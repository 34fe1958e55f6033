/*
 * Protects and unprotects RTP and RTCP packets with SrtpCipher payload encryption and truncated
 * HMAC-SHA1 tags, or passes them through untouched when no cipher suite is given. The constructor
 * derives per-direction cipher, salt and auth keys from two master key/salt pairs: the first pair
 * feeds the sending side, the second the receiving side. Outgoing RTP takes two calls: encryptRtp
 * builds and encrypts the packet with room for the tag and stores the rollover in the buffer's
 * tag, then encryptRtpPacket writes the auth tag. Incoming RTP and RTCP are authenticated before
 * decryption, with RTP sequence and rollover state tracked by updateRtpIndex. Each encrypt or
 * decrypt call raises a volatile busy flag so close can wait for work in flight before releasing
 * the ciphers.
 */
package fm.liveswitch;

class SrtpContext {
    private static BufferFactory bufferPool = BufferFactories.forType(SrtpContext.class);
    private static Logger log = Log.getLogger(SrtpContext.class);
    /**
     * Key-derivation labels passed to deriveKey; each selects a different key or salt from the
     * same master pair, so the six values must stay distinct.
     */
    private static byte rtpCipherKeyLabel = 0;
    private static byte rtpAuthKeyLabel = 1;
    private static byte rtpSaltLabel = 2;
    private static byte rtcpCipherKeyLabel = 3;
    private static byte rtcpAuthKeyLabel = 4;
    private static byte rtcpSaltLabel = 5;
    /**
     * Set only by the constructor when cipherSuite is null; the encrypt, decrypt and close methods
     * check it first and then touch no keys, sequence state or busy flags.
     */
    private boolean passThrough;
    private java.lang.String sessionId = BufferUtil.generateId();
    private long timestampLimit = -1;
    private long timestampBase = -1;
    /**
     * Rollover counters and last sequence numbers: the rtp pair is the receive-side state, the
     * rtcp pair is advanced by the send path through updateRtcpIndex. A last sequence of -1 means
     * nothing has been seen yet, so the first call adopts the number unchanged.
     */
    private long rtcpRollover = 0;
    private long rtpRollover = 0;
    private int rtcpLastSeq = -1;
    private int rtpLastSeq = -1;
    /**
     * Outgoing SRTCP index, post-incremented by nextRtcpIndex so the first packet uses 0.
     */
    private int rtcpIndex = 0;
    /**
     * closed and the four busy flags form the handshake with close(): each operation raises its
     * flag, close sets closed and then waits until all flags drop.
     */
    private volatile boolean closed = false;
    private volatile boolean encrypting = false;
    private volatile boolean rtcpEncrypting = false;
    private volatile boolean rtpDecrypting = false;
    private volatile boolean rtcpDecrypting = false;

    private java.lang.String cipherSuite;
    private DataBuffer masterKey;
    private DataBuffer masterSalt;

    private SrtpCipher rtpEncryptCipher;
    private SrtpCipher rtcpEncryptCipher;
    private SrtpCipher rtpDecryptCipher;
    private SrtpCipher rtcpDecryptCipher;
    private HmacSigner rtpEncryptHmac;
    private HmacSigner rtcpEncryptHmac;
    private HmacSigner rtpDecryptHmac;
    private HmacSigner rtcpDecryptHmac;
    private DataBuffer rtcpMasterKey;
    private DataBuffer rtcpMasterSalt;
    /**
     * Bytes of HMAC output kept as the tag: RTP uses 4 or 10 depending on the suite, RTCP always
     * 10.
     */
    private int rtpAuthTagLength;
    private int rtcpAuthTagLength;
    
    /**
     * Builds all eight per-direction ciphers and signers up front; masterKey/masterSalt yield the
     * encrypt side and rtcpMasterKey/rtcpMasterSalt the decrypt side, for both RTP and RTCP.
     */
    public SrtpContext(java.lang.String cipherSuite, DataBuffer masterKey, DataBuffer masterSalt, DataBuffer rtcpMasterKey, DataBuffer rtcpMasterSalt) {
        // A null cipherSuite returns before any key or field is set, leaving the context in
        // pass-through mode.
        if (cipherSuite == null) {
            setPassThrough(true);
            return;
        }

        this.cipherSuite = cipherSuite;
        this.masterKey = masterKey;
        this.masterSalt = masterSalt;

        this.rtcpMasterKey = rtcpMasterKey;
        this.rtcpMasterSalt = rtcpMasterSalt;

        // Temporary ciphers over the two master pairs, used only to derive session keys and
        // released at the end of the constructor.
        SrtpCipher srtpCipher = new SrtpCipher(masterKey, masterSalt, 0);
        SrtpCipher srtcpCipher = new SrtpCipher(rtcpMasterKey, rtcpMasterSalt, 0);

        // Only the two AES-128 profiles get payload ciphers; for any other suite the cipher fields
        // stay null and the encrypt and decrypt paths copy payloads unchanged while still
        // computing tags.
        if (ListUtil.areEqual(cipherSuite, SrtpProfiles.aes128WeakName()) || ListUtil.areEqual(cipherSuite, SrtpProfiles.aes128StrongName())) {            
            // 16-byte cipher keys and 14-byte salts, each from its own label.
            DataBuffer rtpCipherKey = srtpCipher.deriveKey(rtpCipherKeyLabel, 16);
            DataBuffer rtpSaltKey = srtpCipher.deriveKey(rtpSaltLabel, 14);
            rtpEncryptCipher = new SrtpCipher(rtpCipherKey, rtpSaltKey, 2048);            
            DataBuffer rtcpCipherKey = srtpCipher.deriveKey(rtcpCipherKeyLabel, 16);
            DataBuffer rtcpSaltKey = srtpCipher.deriveKey(rtcpSaltLabel, 14);
            rtcpEncryptCipher = new SrtpCipher(rtcpCipherKey, rtcpSaltKey, 2048);

            DataBuffer rtpCipherKeyForDecrypt = srtcpCipher.deriveKey(rtpCipherKeyLabel, 16);
            DataBuffer rtpSaltKeyForDecrypt = srtcpCipher.deriveKey(rtpSaltLabel, 14);
            rtpDecryptCipher = new SrtpCipher(rtpCipherKeyForDecrypt, rtpSaltKeyForDecrypt, 2048);
            DataBuffer rtcpCipherKeyForDecrypt = srtcpCipher.deriveKey(rtcpCipherKeyLabel, 16);
            DataBuffer rtcpSaltKeyForDecrypt = srtcpCipher.deriveKey(rtcpSaltLabel, 14);
            rtcpDecryptCipher = new SrtpCipher(rtcpCipherKeyForDecrypt, rtcpSaltKeyForDecrypt, 2048);            
        }

        // Auth keys are derived for every suite, 20 bytes each, for the HMAC-SHA1 signers.
        DataBuffer rtpAuthKey = srtpCipher.deriveKey(rtpAuthKeyLabel, 20);
        rtpEncryptHmac = new HmacSigner(HmacAlgorithm.HmacSha1, rtpAuthKey);
        DataBuffer rtcpAuthKey = srtpCipher.deriveKey(rtcpAuthKeyLabel, 20);
        rtcpEncryptHmac = new HmacSigner(HmacAlgorithm.HmacSha1, rtcpAuthKey);

        DataBuffer rtpAuthKeyForDecrypt = srtcpCipher.deriveKey(rtpAuthKeyLabel, 20);
        rtpDecryptHmac = new HmacSigner(HmacAlgorithm.HmacSha1, rtpAuthKeyForDecrypt);
        DataBuffer rtcpAuthKeyForDecrypt = srtcpCipher.deriveKey(rtcpAuthKeyLabel, 20);
        rtcpDecryptHmac = new HmacSigner(HmacAlgorithm.HmacSha1, rtcpAuthKeyForDecrypt);

        // aes128Weak and nullWeak truncate RTP tags to 4 bytes; every other suite keeps 10.
        if (ListUtil.areEqual(cipherSuite, SrtpProfiles.aes128WeakName()) || ListUtil.areEqual(cipherSuite, SrtpProfiles.nullWeakName())) {
            rtpAuthTagLength = 4;
        } else {
            rtpAuthTagLength = 10;
        }        
        rtcpAuthTagLength = 10;

        srtcpCipher.release();
        srtpCipher.release();
    }

    /**
     * Writes the 32-bit rollover over the four bytes after the authenticated packet body, HMACs
     * the result with the RTP receive key and compares the first authTagLength bytes with the
     * saved tag. That write overwrites the start of the packet's own tag, which is why decryptRtp
     * copies the tag into tagBuffer first. A null HMAC result counts as a mismatch.
     */
    private boolean checkAuthTag(DataBuffer tagBuffer, DataBuffer authenticatedBuffer, long tag, int authTagLength, int authTagOffset) {        
        authenticatedBuffer.write32(tag, authTagOffset);

        DataBuffer computedTagRaw = rtpDecryptHmac.computeTag(authenticatedBuffer);                
        if (computedTagRaw == null) {
            return false;
        }
        try
        {
            DataBuffer computedTag = computedTagRaw.slice(0, authTagLength);
            if (ArrayUtil.rangeEquals(tagBuffer.getValidBytes(), tagBuffer.getOffset(), computedTag.getValidBytes(), computedTag.getOffset(), authTagLength)) {
                return true;
            } else {
                return false;
            }
        }
        finally {
            // Freed in finally so both the match and mismatch paths release the HMAC output.
            computedTagRaw.free();
        }
    }

    public PacketSegment[] decryptRtcp(DataBuffer buffer) {
        if (isPassThrough()) {
            return PacketSegment.wrap(buffer);
        }

        if (closed) {
            return null;
        }

        // Raised before the second closed check, so close(), which sets closed first, is either
        // seen here or waits for this flag.
        rtcpDecrypting = true;        
        DataBuffer encodedComputedTagRaw = null;
        try {            
            if (closed) {
                return null;
            }

            // An SRTCP packet needs at least the 8-byte header, the 4-byte flag/index word and the
            // tag; anything shorter is dropped.
            if (buffer.getLength() < (12 + rtcpAuthTagLength)) {                
                return null;
            }

            // Layout from the end: tag, then the index word, then the encrypted body. Example: a
            // 60-byte packet with a 10-byte tag gives ciphertextLen 46, the index word at 46..49,
            // authenticated bytes 0..49 and the tag at 50..59.
            int ciphertextLen = buffer.getLength() - 4 - rtcpAuthTagLength;
            int authenticatedLen = ciphertextLen + 4;
            DataBuffer encodedAuthTag = buffer.sliceFrom(authenticatedLen);
            DataBuffer authenticatedBuffer = buffer.slice(0, authenticatedLen);

            // The tag is checked over the packet as received, flag bit included, before anything
            // is modified, so a packet that fails never reaches the cipher.
            encodedComputedTagRaw = rtcpDecryptHmac.computeTag(authenticatedBuffer);           

            DataBuffer encodedComputedTag = encodedComputedTagRaw.slice(0, rtcpAuthTagLength);
            if (!(ArrayUtil.rangeEquals(encodedAuthTag.getValidBytes(), encodedAuthTag.getOffset(), encodedComputedTag.getValidBytes(), encodedComputedTag.getOffset(), rtcpAuthTagLength))) {
                log.error(Strings.format("Could not decrypt RTCP. Auth check failed. Packet Header: {0}; Packet: {1}", buffer.slice(0, 8).readAllString(), buffer.readAllString()));
                return null;
            }

            long ssrc = buffer.read32(4);

            // Clears the encrypted flag bit that encryptRtcp sets at this position, leaving only
            // the index; it must follow the tag check because it changes authenticated bytes.
            buffer.writeBit(false, ciphertextLen, 0);
            long index = buffer.read32(ciphertextLen);
            // The first 8 bytes (header word and SSRC) stay in the clear; the rest up to the index
            // word is decrypted and written back in place.
            DataBuffer ciphertext = buffer.slice(8, ciphertextLen - 8);

            if (rtcpDecryptCipher != null) {
                DataBuffer plaintext = rtcpDecryptCipher.decrypt(ciphertext, ssrc, index, true);
                try
                {
                    buffer.writeBufferAt(plaintext, 8);
                }
                finally {
                    plaintext.free();
                }
            }

            // The returned slice drops the index word and tag, leaving the plain compound RTCP
            // packet.
            return PacketSegment.wrap(buffer.slice(0, ciphertextLen));            
        } catch (Exception ex) {
            log.errorException("Could not decrypt RTCP packet.", ex);
            return null;
        }
        finally {
            rtcpDecrypting = false;
            if (encodedComputedTagRaw != null) {
                encodedComputedTagRaw.free();
            } 
        }        
    }

    public DecryptedRtpPacket decryptRtp(DataBuffer buffer, RtpHeader header) {
        // A caller may pass an already-parsed header; otherwise it is parsed from buffer, and
        // unparsable input returns null.
        if (header == null) {
            header = RtpHeader.parse(buffer);
        }

        if (header == null) {
            return null;
        }

        int headerLength = header.getSize();
        int payloadLength = buffer.getLength() - headerLength;

        if (isPassThrough()) {
            return new DecryptedRtpPacket(header, buffer.slice(headerLength, payloadLength).keep());
        }
        else {
            if (closed) {
                return null;
            }
        }

        rtpDecrypting = true;        
        DataBuffer authTagBuffer = null;
        try {
            if (closed) {
                return null;
            }

            // Anything shorter than a fixed RTP header plus the tag cannot carry a tag, so it is
            // dropped.
            if (buffer.getLength() < (RtpHeader.getFixedSize() + rtpAuthTagLength)) {                
                return null;
            }

            // The tag occupies the last rtpAuthTagLength bytes and payloadLength now excludes it;
            // a zero-length payload leaves ciphertext null.
            int authTagOffset = buffer.getLength() - rtpAuthTagLength;
            payloadLength = payloadLength - rtpAuthTagLength;
            // The SSRC sits at bytes 8..11 of the RTP fixed header.
            long ssrc = buffer.read32(8);

            DataBuffer ciphertext = null;
            if (payloadLength > 0) {
                ciphertext = buffer.slice(headerLength, payloadLength);
            }

            // The tag is copied out because checkAuthTag writes the rollover over the start of the
            // tag region inside buffer.
            authTagBuffer = bufferPool.createBufferOfSize(rtpAuthTagLength);
            authTagBuffer.writeBufferAt(buffer.sliceFrom(authTagOffset), 0);
            LongHolder rolloverHolder = new LongHolder(0L);
            // This call also updates the receive sequence state, before any tag is checked. The
            // prior state is kept so it can be restored when no tag matches.
            int savedLastSeq = rtpLastSeq;
            long savedRollover = rtpRollover;
            long index = updateRtpIndex(header.getSequenceNumber(), rolloverHolder);

            // The authenticated region is header and encrypted payload plus four bytes for the
            // rollover, matching what encryptRtpPacket signs.
            DataBuffer authenticatedBuffer = buffer.slice(0, authTagOffset + 4);

            long rollover = rolloverHolder.getValue();

            // check auth tag with rollover
            if (checkAuthTag(authTagBuffer, authenticatedBuffer, rollover, rtpAuthTagLength, authTagOffset)) {                
                // With no RTP cipher the payload slice is returned as received.
                DataBuffer plaintext = rtpDecryptCipher == null ? ciphertext : rtpDecryptCipher.decrypt(ciphertext, ssrc, index, true);
                return new DecryptedRtpPacket(header, plaintext);
            }
            else if (header.getSequenceNumber() < 32768 && rollover > 0) {
                // check auth tag with previous rollover
                if (checkAuthTag(authTagBuffer, authenticatedBuffer, rollover - 1, rtpAuthTagLength, authTagOffset)) {
                    // Decrypts with the index rebuilt from the previous rollover, e.g. rollover 3
                    // and sequence 10 give 2 * 65536 + 10 = 131082; the sequence state from
                    // updateRtpIndex is kept in this case.
                    DataBuffer plaintext = rtpDecryptCipher == null ? ciphertext : rtpDecryptCipher.decrypt(ciphertext, ssrc, (rollover - 1) * 65536 + header.getSequenceNumber(), true);

                    if (log.isDebugEnabled()) {
                        log.debug(Strings.formatArgs("Recovered RTP packet after failed decryption. Original auth check failed for sequence number {0}. Packet Header: {1}; Payload Type: {2}; Tag: {3}", new Object[]{ValueFormatter.format(header.getSequenceNumber()), buffer.slice(0, 12).readAllString(), ValueFormatter.format(header.getPayloadType()), ByteSizes.format(authTagBuffer.read32(0))}));
                    }

                    return new DecryptedRtpPacket(header, plaintext);
                }
                else {
                    rtpLastSeq = savedLastSeq;
                    rtpRollover = savedRollover;
                    log.error(Strings.formatArgs("Could not decrypt RTP. Auth check failed for sequence number {0}. Packet Header: {1}; Payload Type: {2}; Tag: {3}; Packet: {4}", new Object[]{ValueFormatter.format(header.getSequenceNumber()), buffer.slice(0, 12).readAllString(), ValueFormatter.format(header.getPayloadType()), ByteSizes.format(authTagBuffer.read32(0)), buffer.readAllString()}));
                    return null;
                }
            }
            else {
                if (checkAuthTag(authTagBuffer, authenticatedBuffer, rollover + 1, rtpAuthTagLength, authTagOffset)) {                        
                    // The packet authenticates with the next rollover: in the upper half of the sequence space
                    // this is treated as the chrome bug, otherwise the rollover counter is advanced.
                    if (header.getSequenceNumber() >= 32768) {
                        DataBuffer plaintext = rtpDecryptCipher == null ? ciphertext : rtpDecryptCipher.decrypt(ciphertext, ssrc, index, true);
                        if (log.isDebugEnabled()) {
                            log.debug(Strings.formatArgs("Recovered RTP packet after failed decryption due to chrome bug. Original auth check failed for sequence number {0}. Packet Header: {1}; Payload Type: {2}; Tag: {3}", new Object[]{ValueFormatter.format(header.getSequenceNumber()), buffer.slice(0, 12).readAllString(), ValueFormatter.format(header.getPayloadType()), ByteSizes.format(authTagBuffer.read32(0))}));
                        }

                        return new DecryptedRtpPacket(header, plaintext);
                    }
                    else {
                        // Bumping rtpRollover before calling updateRtpIndex again makes that call
                        // read the counter the tag matched with (rollover + 1), and the index it
                        // returns drives decryption.
                        ++rtpRollover;
                        
                        LongHolder newRolloverHolder = new LongHolder(rollover);
                        long newIndex = updateRtpIndex(header.getSequenceNumber(), newRolloverHolder);
                        newRolloverHolder.getValue();
                        DataBuffer plaintext = rtpDecryptCipher == null ? ciphertext : rtpDecryptCipher.decrypt(ciphertext, ssrc, newIndex, true);
                        return new DecryptedRtpPacket(header, plaintext);
                    }
                }
                else {
                    // cannot authenticate packet, return null.
                    rtpLastSeq = savedLastSeq;
                    rtpRollover = savedRollover;
                    log.error(Strings.formatArgs("Could not decrypt RTP. Auth check failed for sequence number {0}. Packet Header: {1}; Payload Type: {2}; Tag: {3}; Packet: {4}", new Object[]{ValueFormatter.format(header.getSequenceNumber()), buffer.slice(0, 12).readAllString(), ValueFormatter.format(header.getPayloadType()), ByteSizes.format(authTagBuffer.read32(0)), buffer.readAllString()}));
                    return null;
                }
            }                        
        } catch (Exception ex) {
            log.errorException("Could not decrypt RTP packet.", ex);
            return null;
        }
        finally {
            rtpDecrypting = false;
            if (authTagBuffer != null) {
                authTagBuffer.free();
            }
        }                
    }

    public void close() {
        // Pass-through contexts hold no ciphers, so there is nothing to wait for or release.
        if (isPassThrough()) {
            return;
        }

        // closed is set before waiting so new calls stop at their closed checks; the loop then
        // polls every 10 ms until in-flight operations drop their busy flags, and only then are
        // the ciphers released and nulled.
        closed = true;

        while (encrypting || rtcpEncrypting || rtpDecrypting || rtcpDecrypting) {
            LoopWorker.pause(10);
        }

        if (rtpEncryptCipher != null) {
            rtpEncryptCipher.release();
            rtpEncryptCipher = null;
        }
        if (rtcpEncryptCipher != null) {
            rtcpEncryptCipher.release();
            rtcpEncryptCipher = null;
        }
        if (rtpDecryptCipher != null) {
            rtpDecryptCipher.release();
            rtpDecryptCipher = null;
        }
        if (rtcpDecryptCipher != null) {
            rtcpDecryptCipher.release();
            rtcpDecryptCipher = null;
        }        
    }

    /**
     * Joins the segments into the first segment's buffer, encrypts everything after byte 8,
     * appends the flag/index word and the RTCP tag, and returns that same buffer.
     */
    public DataBuffer encryptRtcp(PacketSegment[] rtcpPacketSegments) {
        if (isPassThrough()) {
            // Pass-through still concatenates the segments into the first buffer, resized to their
            // total length, but adds no index or tag.
            int rtcpLength = 0;
            for (PacketSegment p: rtcpPacketSegments) {
                rtcpLength += p.getBuffer().getLength();
            }

            DataBuffer buffer = rtcpPacketSegments[0].getBuffer();
            int bufferLengthToWriteAt = buffer.getLength();
            buffer.resize(rtcpLength);

            for (int i = 1; i < rtcpPacketSegments.length; i++) {
                buffer.writeBufferAt(rtcpPacketSegments[i].getBuffer(), bufferLengthToWriteAt);
                bufferLengthToWriteAt += rtcpPacketSegments[i].getBuffer().getLength();
            }

            return buffer;
        }

        if (closed) {
            return null;
        }

        rtcpEncrypting = true;
        DataBuffer encodedComputedTagRaw = null;
        try {            
            if (closed) {
                return null;
            }            

            if (rtcpPacketSegments == null) {
                return null;
            }

            if (rtcpPacketSegments.length == 0) {
                return DataBuffer.empty();
            }

            // The trailer is the 4-byte index word plus the tag. Example: segments of 28 and 20
            // bytes with a 10-byte tag give rtcpLength 62; bytes 8..47 are encrypted, the index
            // word goes at 48, the tag covers bytes 0..51 and lands at 52..61.
            int authenticatedBufferLen = 4 + rtcpAuthTagLength;      
            int rtcpLength = 0;
            for (PacketSegment packetSegment : rtcpPacketSegments) {
                rtcpLength += packetSegment.getBuffer().getLength();
            }
            rtcpLength += authenticatedBufferLen;

            // The first segment's buffer is resized and written into as the output;
            // bufferLengthToWriteAt tracks where the next segment starts.
            DataBuffer txBuffer = rtcpPacketSegments[0].getBuffer();
            int bufferLengthToWriteAt = txBuffer.getLength();
            txBuffer.resize(rtcpLength);

            /* append the remaining segments to txBuffer */
            for (int i = 1; i < rtcpPacketSegments.length; i++) {                
                txBuffer.writeBufferAt(rtcpPacketSegments[i].getBuffer(), bufferLengthToWriteAt);
                bufferLengthToWriteAt += rtcpPacketSegments[i].getBuffer().getLength();
            }

            // Each call consumes one index, even if a later step throws.
            int index = nextRtcpIndex();
            
            long ssrc = txBuffer.read32(4);
            DataBuffer ciphertext = txBuffer.slice(8, rtcpLength - (authenticatedBufferLen + 8));
            if (rtcpEncryptCipher != null) {
                DataBuffer encryptedPayload = rtcpEncryptCipher.encrypt(ciphertext, ssrc, index, true);
                try
                {
                    txBuffer.writeBufferAt(encryptedPayload, 8);
                }
                finally {
                    encryptedPayload.free();
                }
            }

            int encodedIndex = index;
            txBuffer.write32(encodedIndex, rtcpLength - authenticatedBufferLen);
            boolean encrypted = true;
            // Sets the top bit of the index word to mark the body encrypted; decryptRtcp clears it
            // before reading the index.
            txBuffer.writeBit(encrypted, rtcpLength - authenticatedBufferLen, 0);

            // The tag covers everything except the tag slot itself, index word included.
            DataBuffer authenticatedBuffer = txBuffer.slice(0, rtcpLength - rtcpAuthTagLength);

            encodedComputedTagRaw = rtcpEncryptHmac.computeTag(authenticatedBuffer);            

            DataBuffer encodedComputedTag = encodedComputedTagRaw.slice(0, rtcpAuthTagLength);
            txBuffer.writeBufferAt(encodedComputedTag, rtcpLength - rtcpAuthTagLength);            

            return txBuffer;
        } catch (Exception ex) {
            log.errorException("Could not encrypt RTCP packet.", ex);
            return null;
        }
        finally {
            rtcpEncrypting = false;

            if (encodedComputedTagRaw != null) {
                encodedComputedTagRaw.free();
            }            
        }
    }

    /**
     * Builds header plus payload in a new pool buffer sized for the trailing tag but leaves the
     * tag bytes unwritten; encryptRtpPacket must be called on the result to fill them.
     */
    public DataBuffer encryptRtp(RtpHeader header, DataBuffer buffer) {
        if (header == null || buffer == null)
        {
            return null;
        }

        int headerLength = header.getSize();
        int rtpLength = headerLength + buffer.getLength();

        if (isPassThrough()) {
            // Pass-through output is exactly header plus payload, with no tag room.
            DataBuffer txBuffer = bufferPool.createBufferOfSize(rtpLength);
            header.writeTo(txBuffer, 0);
            txBuffer.writeBufferAt(buffer, headerLength);
            return txBuffer;
        }
        else {
            if (closed) {
                return null;
            }
        }

        encrypting = true;
        try {            
            if (closed) {
                return null;
            }            

            int authTagLength = rtpAuthTagLength;
            rtpLength = rtpLength + authTagLength;

            DataBuffer txBuffer = bufferPool.createBufferOfSize(rtpLength);      
            header.writeTo(txBuffer, 0);

            LongHolder rolloverHolder = new LongHolder(0L);
            int sequenceNumber = header.getSequenceNumber();
            // The send-side index comes from updateRtcpIndex, so outgoing RTP advances rtcpLastSeq
            // and rtcpRollover while receiving uses the rtp fields; the rollover reported here is
            // what encryptRtpPacket later signs.
            long index = updateRtcpIndex(sequenceNumber, rolloverHolder);
            long rollover = rolloverHolder.getValue();
            if (rtpEncryptCipher != null) {
                long ssrc = txBuffer.read32(8);
                DataBuffer encryptedPayload = rtpEncryptCipher.encrypt(buffer, ssrc, index, true);
                try {
                    txBuffer.writeBufferAt(encryptedPayload, headerLength);
                }
                finally {
                    encryptedPayload.free();
                }
            }
            else {
                txBuffer.writeBufferAt(buffer, headerLength);
            }
            // The rollover travels in the buffer's tag so that encryptRtpPacket can authenticate
            // the packet later without the sequence state.
            txBuffer.setTag(rollover == 0 ? 0 : rollover);
            return txBuffer;
        } catch (Exception ex) {
            log.errorException("Could not encrypt RTP packet.", ex);
            return null;
        }
        finally {
            encrypting = false;
        }
    }

    /**
     * Computes the index through updateRtpIndex, so it also advances the receive-side sequence
     * state.
     */
    public long getRtpIndex(int sequenceNumber) {
        LongHolder rolloverHolder = new LongHolder(0L);
        long index = updateRtpIndex(sequenceNumber, rolloverHolder);
        rolloverHolder.getValue();
        return index;
    }

    /**
     * Maps a 16-bit sequence number to rollover * 65536 + seq and reports the rollover used
     * through outRollover. If the last sequence is in the upper half and the new one is more than
     * 32768 below it, the counter advances: last 65530, new 5, counter 0 give index 65541. If the
     * last is in the lower half and the new one is more than 32768 above it, the packet counts as
     * late from the previous roll and state is untouched: last 5, new 65530, counter 1 give index
     * 65530.
     */
    public long updateRtpIndex(int rtpSeqNum, LongHolder outRollover) {
        if (rtpLastSeq == -1) {
            // first packet.
            rtpLastSeq = rtpSeqNum;
            outRollover.setValue(rtpRollover);
            return rtpSeqNum;
        }

        long rollover;
        if (rtpLastSeq < 32768) {
            if ((rtpSeqNum - rtpLastSeq) > 32768) {
                // reordered pkt in prev roc
                rollover = (rtpRollover - 1L) % 4294967296L;
            }
            else {
                rollover = rtpRollover;
                rtpLastSeq = MathUtil.unwrap(rtpLastSeq, rtpSeqNum);                
            }
        }
        else {
            if (rtpLastSeq - 32768 > rtpSeqNum) {
                rollover = (rtpRollover + 1L) % 4294967296L;
                rtpLastSeq = rtpSeqNum;
                rtpRollover = rollover;
            }
            else {
                // reordered in current roc
                rollover = rtpRollover;
                rtpLastSeq = MathUtil.unwrap(rtpLastSeq, rtpSeqNum);
            }
        }

        outRollover.setValue(rollover);
        return rollover * 65536 + rtpSeqNum;
    }

    /**
     * Same algorithm as updateRtpIndex over the rtcpLastSeq/rtcpRollover pair; encryptRtp is its
     * caller here.
     */
    public long updateRtcpIndex(int seqNo, LongHolder outRollover) {
        if (rtcpLastSeq == -1) {
            // first packet.
            rtcpLastSeq = seqNo;
            outRollover.setValue(rtcpRollover);
            return seqNo;
        }

        long rollover;
        if (rtcpLastSeq < 32768) {
            if ((seqNo - rtcpLastSeq) > 32768) {
                // reordered pkt in prev roc
                rollover = (rtcpRollover - 1L) % 4294967296L;
            }
            else {
                rollover = rtcpRollover;
                rtcpLastSeq = MathUtil.unwrap(rtcpLastSeq, seqNo);
            }
        }
        else {
            if ((rtcpLastSeq - 32768) > seqNo) {
                rollover = (rtcpRollover + 1L) % 4294967296L;
                rtcpLastSeq = seqNo;
                rtcpRollover = rollover;
            }
            else {
                // reordered in current roc
                rollover = rtcpRollover;
                rtcpLastSeq = MathUtil.unwrap(rtcpLastSeq, seqNo);
            }
        }

        outRollover.setValue(rollover);
        return rollover * 65536 + seqNo;
    }

    // Writes the RTP auth tag into the packet in place, using the rollover kept in the buffer's tag.
    public void encryptRtpPacket(DataBuffer rtpPacketBuffer) {
        if (isPassThrough()) {
            return;
        }

        if (rtpPacketBuffer == null) {
            return;
        }

        int rtpLen = rtpPacketBuffer.getLength();

        int authTagLen = rtpAuthTagLength;
        long tag = rtpPacketBuffer.getTag();
        // rtpEnd is where the tag slot starts; since tags are 4 or 10 bytes, the four rollover
        // bytes written there always fit inside the slot.
        int rtpEnd = rtpLen - authTagLen;

        if (!closed) {
            // keep() and the free() in finally bracket the work so the buffer is held while it is
            // signed.
            rtpPacketBuffer.keep();
            encrypting = true;
            DataBuffer encodedComputedTagRaw = null;
            try {                
                if (!closed) {                    
                    DataBuffer authenticatedBuffer = rtpPacketBuffer.slice(0, rtpEnd + 4);
                    // The rollover is written temporarily into the tag slot so the HMAC covers
                    // packet plus rollover, the same bytes checkAuthTag rebuilds on receive; the
                    // computed tag then overwrites it.
                    authenticatedBuffer.write32(tag, rtpEnd);

                    encodedComputedTagRaw = rtpEncryptHmac.computeTag(authenticatedBuffer);
                    DataBuffer computedTag = encodedComputedTagRaw.slice(0, authTagLen);
                    rtpPacketBuffer.writeBufferAt(computedTag, rtpEnd);
                }                
            } catch (Exception ex) {
                // Errors are only logged; nothing signals the failure to the caller.
                log.errorException("Could not encrypt RTP packet.", ex);
            }
            finally {
                rtpPacketBuffer.free();
                encrypting = false;
                if (encodedComputedTagRaw != null) {
                    encodedComputedTagRaw.free();
                }                
            }
        }
    }

    private int nextRtcpIndex() {
        return rtcpIndex++;
    }

    private void setPassThrough(boolean passThrough)
    {
        this.passThrough = passThrough;
    }

    public boolean isPassThrough()
    {
        return passThrough;
    }

    public long getTimestampBase()
    {
        return timestampBase;
    }

    public void setTimestampLimit(long timestampLimit)
    {
        this.timestampLimit = timestampLimit;
    }

    public void setTimestampBase(long timestampBase)
    {
        this.timestampBase = timestampBase;
    }    
}
