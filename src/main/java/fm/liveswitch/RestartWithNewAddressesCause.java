/*
 * Represents an SCTP error cause of type 11 that carries a list of SCTP parameters, and converts
 * it to and from bytes. serialize writes the type, then each parameter's bytes, then inserts a
 * 16-bit length right after the type. parse reads that length, walks the parameters that follow,
 * and reports the bytes it consumed through the ChunkLength it is given.
 */
package fm.liveswitch;

import java.util.ArrayList;

class RestartWithNewAddressesCause extends SctpErrorCause {
    private SctpParameter[] addresses;

    public RestartWithNewAddressesCause(SctpParameter[] addresses) {
        // Error cause 11.
        super.setType(11);
        setAddresses(addresses);
    }

    public static byte[] serialize(RestartWithNewAddressesCause cause) {
        ByteWriter byteWriter = new ByteWriter();

        //Add type
        byteWriter.write(ByteReader.toUInt16Bytes(cause.getType(), false));

        for (int i = 0; i < ArrayLengths.objectLength(cause.getAddresses()); i++)
            byteWriter.write(cause.getAddresses()[i].toBytes());

        //Add length
        byteWriter.insert(2, ByteReader.toUInt16Bytes(byteWriter.getLength() + 2, false));

        return byteWriter.toArray();
    }

    public static RestartWithNewAddressesCause parse(byte[] data, ChunkLength chunkLength) {
        RestartWithNewAddressesCause cause = null;

        try {
            int length = ByteReader.readUInt16(data, 2, false);
            ArrayList<SctpParameter> arrayList = new ArrayList<SctpParameter>();

            int position = 4;
            // SctpParameter.parse sets chunkLength to each parameter's size, and that size
            // advances position until it reaches the declared length.
            while (position < length) {
                SctpParameter address = SctpParameter.parse(data, position, chunkLength);
                position += chunkLength.getValue();
                arrayList.add(address);
            }
            SctpParameter[] addresses = arrayList.toArray(new SctpParameter[0]);
            // The caller learns the bytes consumed from the last position reached, not from the
            // declared length.
            chunkLength.setValue(position);

            Log.debug("SCTP Error: association restart with a new address.");
            cause = new RestartWithNewAddressesCause(addresses);
        }
        catch (Exception ex) {
            Log.error("Could not parse RestartOfAnAssociationWithNewAddresses");
            // On any exception the method returns null and reports zero bytes consumed.
            chunkLength.setValue(0);
        }

        return cause;
    }

    @Override
    public byte[] toBytes() {
        return serialize(this);
    }

    public SctpParameter[] getAddresses() {
        return addresses;
    }

    public void setAddresses(SctpParameter[] addresses) {
        this.addresses = addresses;
    }
}
