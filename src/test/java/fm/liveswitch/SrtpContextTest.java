/*
 * Tests SRTP against the RFC 3711 key-derivation and counter-mode vectors, then runs protect and
 * unprotect between two contexts whose master keys are crossed, so that one side's outbound keys
 * are the other side's inbound keys. The helpers turn hex text into buffers and back and build a
 * fixed RTP header, so that each test varies only the profile, the sequence number and the
 * payload. The rollover tests depend on the order of calls: each packet is protected before the
 * receiver sees any later one.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class SrtpContextTest {
    /**
     * Two hex digits make one byte, so an odd trailing digit is dropped by the integer division.
     */
    static DataBuffer hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return DataBuffer.wrapBytes(b);
    }

    /**
     * Prints upper-case hex, which is the form every expected string in these tests uses.
     */
    static String hex(DataBuffer b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.getLength(); i++) {
            sb.append(String.format("%02X", b.readByte(i)));
        }
        return sb.toString();
    }

    // RFC 3711 appendix B.3
    @Test
    public void keyDerivationVectors() {
        // Labels 0, 1 and 2 are the RFC 3711 labels for the encryption key, the authentication key
        // and the salt, so the requested lengths are 16, 20 and 14 bytes.
        SrtpCipher kdf = new SrtpCipher(hex("E1F97A0D3E018BE0D64FA32C06DE4139"), hex("0EC675AD498AFEEBB6960B3AABE6"), 0);
        assertEquals("C61E7A93744F39EE10734AFE3FF7A087", hex(kdf.deriveKey((byte)0, 16)));
        assertEquals("30CBBC08863D8C85D49DB34A9AE1", hex(kdf.deriveKey((byte)2, 14)));
        assertEquals("CEE518CD1F5209C74600F8D3EB46D8F445A83CD5", hex(kdf.deriveKey((byte)1, 20)));
    }

    // RFC 3711 appendix B.2: the keystream for SSRC 0, index 0
    @Test
    public void counterModeKeystreamVectors() {
        SrtpCipher cipher = new SrtpCipher(hex("2B7E151628AED2A6ABF7158809CF4F3C"), hex("F0F1F2F3F4F5F6F7F8F9FAFBFCFD"), 2048);
        // Encrypting 48 zero bytes XORs the keystream with zero, so the output is the keystream
        // itself.
        DataBuffer keystream = cipher.encrypt(DataBuffer.allocate(48), 0, 0, false);
        assertEquals("E03EAD0935C95E80E166B16DD92B4EB4" + "D23513162B02D0F72A43A2FE4A5F97AB" + "41E95B3BB0A2E8DD477901E4FCA894C0", hex(keystream));
    }

    /**
     * The second context takes the same two key and salt pairs in swapped order, which lets
     * packets protected by the first authenticate at the second.
     */
    static SrtpContext[] pair(String profile) {
        DataBuffer k1 = hex("E1F97A0D3E018BE0D64FA32C06DE4139"), s1 = hex("0EC675AD498AFEEBB6960B3AABE6");
        DataBuffer k2 = hex("2B7E151628AED2A6ABF7158809CF4F3C"), s2 = hex("F0F1F2F3F4F5F6F7F8F9FAFBFCFD");
        return new SrtpContext[] { new SrtpContext(profile, k1, s1, k2, s2), new SrtpContext(profile, k2, s2, k1, s1) };
    }

    /**
     * Every packet uses payload type 96, timestamp 1234 and SSRC 0xCAFEBABE, so only the sequence
     * number and the payload differ between calls.
     */
    static DataBuffer protectRtp(SrtpContext sender, int sequenceNumber, DataBuffer payload) {
        RtpHeader header = new RtpHeader();
        header.setPayloadType(96);
        header.setSequenceNumber(sequenceNumber);
        header.setTimestamp(1234);
        header.setSsrc(0xCAFEBABEL);
        DataBuffer packet = sender.encryptRtp(header, payload);
        sender.encryptRtpPacket(packet);
        return packet;
    }

    @Test
    public void rtpProtectUnprotectEachProfile() {
        String[] profiles = { SrtpProfiles.aes128StrongName(), SrtpProfiles.aes128WeakName(), SrtpProfiles.nullStrongName(), SrtpProfiles.nullWeakName() };
        int[] tagLengths = { 10, 4, 10, 4 };
        for (int p = 0; p < profiles.length; p++) {
            SrtpContext[] c = pair(profiles[p]);
            DataBuffer payload = hex("000102030405060708090A0B0C0D0E0F1011");
            DataBuffer packet = protectRtp(c[0], 7, payload);
            // The length is 12 bytes of header, 18 of payload and the profile's tag: 40 for the
            // 10-byte tags and 34 for the 4-byte tags.
            assertEquals(12 + 18 + tagLengths[p], packet.getLength());
            // Only the first two, AES, profiles change the payload bytes; the null profiles
            // authenticate it but send it in the clear.
            assertEquals(p < 2, !hex(packet.slice(12, 18)).equals(hex(payload)));
            DecryptedRtpPacket decrypted = c[1].decryptRtp(packet, null);
            assertEquals(profiles[p], hex(payload), hex(decrypted.getPayload()));
            assertEquals(7, decrypted.getHeader().getSequenceNumber());
        }
    }

    @Test
    public void rtpTamperedOrWrongKeyFailsAuthentication() {
        SrtpContext[] c = pair(SrtpProfiles.aes128StrongName());
        DataBuffer packet = protectRtp(c[0], 1, hex("DEADBEEF"));
        DataBuffer tampered = packet.copy();
        // Byte 13 lies in the payload just after the 12-byte header, so flipping its low bit must
        // make the tag check fail.
        tampered.write8(tampered.readByte(13) ^ 1, 13);
        assertNull(c[1].decryptRtp(tampered, null));
        // the sender's own inbound keys are the other side's, so its packet does not authenticate
        assertNull(c[0].decryptRtp(packet.copy(), null));
        assertNotNull(c[1].decryptRtp(packet, null));
    }

    @Test
    public void rtpRolloverAcrossSequenceWrap() {
        SrtpContext[] c = pair(SrtpProfiles.aes128StrongName());
        assertEquals("0102", hex(c[1].decryptRtp(protectRtp(c[0], 65535, hex("0102")), null).getPayload()));
        assertEquals("0304", hex(c[1].decryptRtp(protectRtp(c[0], 0, hex("0304")), null).getPayload()));
        // Sequence 65535 followed by 0 advances the rollover to 1, so the index is 1 * 65536 + 0 =
        // 65536.
        assertEquals(65536, c[1].getRtpIndex(0));
    }

    // RFC 3711 3.3.1: the rollover and highest sequence number move only for a packet that
    // authenticates, and a packet from before a wrap is decrypted with the rollover it used.
    @Test
    public void rolloverFollowsAuthenticatedPacketsOnly() {
        SrtpContext[] c = pair(SrtpProfiles.aes128StrongName());
        DataBuffer beforeWrap = protectRtp(c[0], 5, hex("0506"));
        // Sequences 30000 and 60000 are protected but never delivered, which moves the sender
        // ahead of the receiver.
        protectRtp(c[0], 30000, hex("00"));
        DataBuffer reordered = protectRtp(c[0], 39000, hex("0708"));
        assertNotNull(c[1].decryptRtp(protectRtp(c[0], 40000, hex("00")), null));
        // Under the RFC guess, 7000 after a highest sequence of 40000 falls below 40000 - 32768 =
        // 7232, so it would be read as the next rollover. It carries the wrong keys, so it must
        // not move that state, or the packet for 39000 would then be decrypted with rollover 1.
        assertNull(c[1].decryptRtp(protectRtp(c[1], 7000, hex("00")), null));
        assertEquals("0708", hex(c[1].decryptRtp(reordered, null).getPayload()));
        protectRtp(c[0], 60000, hex("00"));
        assertNotNull(c[1].decryptRtp(protectRtp(c[0], 65535, hex("00")), null));
        assertNotNull(c[1].decryptRtp(protectRtp(c[0], 0, hex("00")), null));
        // Sequence 5 was protected at rollover 0, and after the wrap it must still be decrypted
        // with 0, not with the current rollover 1.
        assertEquals("0506", hex(c[1].decryptRtp(beforeWrap, null).getPayload()));
    }

    // RFC 3711 4.2: HMAC-SHA1 over the packet and the ROC, which is 1 after 65535; the key is the
    // B.3 auth key of the sender's master key and salt.
    @Test
    public void nullProfileTagUsesRolloverAfterSequenceWrap() throws Exception {
        SrtpContext sender = pair(SrtpProfiles.nullStrongName())[0];
        protectRtp(sender, 65535, hex("0102"));
        DataBuffer packet = protectRtp(sender, 0, hex("0304"));
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec(hex("CEE518CD1F5209C74600F8D3EB46D8F445A83CD5").toArray(), "HmacSHA1"));
        // The tag covers the 14 packet bytes, 12 of header and 2 of payload, followed by the
        // rollover counter as 4 big-endian bytes, here 1.
        mac.update(packet.slice(0, 14).toArray());
        byte[] tag = mac.doFinal(new byte[] { 0, 0, 0, 1 });
        // The strong null profile truncates the 20-byte HMAC to its first 10 bytes, which sit
        // right after the payload.
        assertEquals(hex(DataBuffer.wrapBytes(tag).slice(0, 10)), hex(packet.slice(14, 10)));
    }

    @Test
    public void rtcpProtectUnprotectAndTamper() {
        for (String profile : new String[] { SrtpProfiles.aes128StrongName(), SrtpProfiles.nullWeakName() }) {
            SrtpContext[] c = pair(profile);
            // a BYE (one SSRC) followed by an APP packet
            String rtcp = "81CB0001CAFEBABE" + "80CC0002CAFEBABE54455354";
            DataBuffer protectedRtcp = c[0].encryptRtcp(new PacketSegment[] { new PacketSegment(hex("81CB0001CAFEBABE")), new PacketSegment(hex("80CC0002CAFEBABE54455354")) });
            // The 20 bytes of compound RTCP are followed by a 4-byte word and a 10-byte tag. The
            // same length is expected for the weak profile, so the RTCP tag stays at 10 bytes
            // there.
            assertEquals(20 + 4 + 10, protectedRtcp.getLength());
            // For both profiles the word has the E flag in its top bit and SRTCP index 0.
            assertEquals(0x80000000L, protectedRtcp.read32(20));
            DataBuffer tampered = protectedRtcp.copy();
            // Byte 9 lies inside the APP packet, past the 8-byte BYE.
            tampered.write8(tampered.readByte(9) ^ 1, 9);
            assertNull(c[1].decryptRtcp(tampered));
            PacketSegment[] segments = c[1].decryptRtcp(protectedRtcp);
            assertEquals(2, segments.length);
            assertEquals(rtcp, hex(segments[0].getBuffer()) + hex(segments[1].getBuffer()));
        }
    }

    @Test
    public void nullCipherSuitePassesThrough() {
        SrtpContext context = new SrtpContext(null, null, null, null, null);
        DataBuffer packet = protectRtp(context, 3, hex("AABB"));
        // With no suite, the 12-byte header and 2-byte payload go out with no tag and no change.
        assertEquals(14, packet.getLength());
        assertEquals("AABB", hex(context.decryptRtp(packet, null).getPayload()));
    }
}
