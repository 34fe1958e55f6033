/*
 * Represents a signed block of exactly three parts: a TbsCertificate, an AlgorithmIdentifier and
 * the signature bits. parse hands the first two children to TbsCertificate.parse and
 * AlgorithmIdentifier.parse and unwraps the bit string. toAsn1 rebuilds the three parts in the
 * same order.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ListUtil;
import fm.liveswitch.ArrayLengths;
import fm.liveswitch.asn1.Asn1BitString;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Sequence;

public class SignatureBlock {
	public static fm.liveswitch.certificate.SignatureBlock parse(Asn1Element rootElement) {
		Asn1Sequence sequence = ListUtil.<fm.liveswitch.asn1.Asn1Sequence>tryCast(rootElement, fm.liveswitch.asn1.Asn1Sequence.class);
		if (sequence == null)
		{
			return null;
		}
		// Any other child count, such as two or four, returns null. AlgorithmIdentifier.parse may
		// still return null, which leaves algorithm null.
		if (ArrayLengths.objectLength(sequence.getChildren()) == 3)
		{
			fm.liveswitch.certificate.SignatureBlock block = new fm.liveswitch.certificate.SignatureBlock();
			block.setKeyInfo(TbsCertificate.parse(sequence.getChildren()[0]));
			block.setAlgorithm(AlgorithmIdentifier.parse(sequence.getChildren()[1]));
			// The third child must be a bit string; only its value bytes are stored.
			block.setSignatureValue(((Asn1BitString)sequence.getChildren()[2]).getValueBytes());
			return block;
		}
		else
		{
			return null;
		}
	}

    private byte[] signatureValue;
    public byte[] getSignatureValue() {
        return signatureValue;
    }
    public void setSignatureValue(byte[] value) {
        signatureValue = value;
    }

    private fm.liveswitch.certificate.AlgorithmIdentifier algorithm;
    public fm.liveswitch.certificate.AlgorithmIdentifier getAlgorithm() {
        return algorithm;
    }
    public void setAlgorithm(fm.liveswitch.certificate.AlgorithmIdentifier value) {
        algorithm = value;
    }

    private fm.liveswitch.certificate.TbsCertificate keyInfo;
    public fm.liveswitch.certificate.TbsCertificate getKeyInfo() {
        return keyInfo;
    }
    public void setKeyInfo(fm.liveswitch.certificate.TbsCertificate value) {
        keyInfo = value;
    }

	public Asn1Sequence toAsn1() {
		// All three fields must be set, because keyInfo and algorithm are dereferenced here.
		Asn1Element[] children = new Asn1Element[] { getKeyInfo().toAsn1(), getAlgorithm().toAsn1(), new Asn1BitString(getSignatureValue()) };
		return new Asn1Sequence(children);
	}
}
