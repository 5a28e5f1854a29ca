package org.talend.core.tis.xml;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.talend.core.tis.handler.item.SignatureHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Signs item documents with an enveloped XML digital signature over the whole document (SHA-256 digest,
 * exclusive canonicalization, RSA or EC key) and checks such signatures against the public key it was
 * given. The keys come from whoever creates it; the private key may be null when it only verifies.
 */
public class ItemDomSignature {

    private static final String SECURE_VALIDATION = "org.jcp.xml.dsig.secureValidation"; //$NON-NLS-1$

    private final PrivateKey privateKey;

    private final PublicKey publicKey;

    private final XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM"); //$NON-NLS-1$

    public ItemDomSignature(final PrivateKey privateKey, final PublicKey publicKey) {
        if (publicKey == null) {
            throw new IllegalArgumentException("A public key is needed to verify signatures"); //$NON-NLS-1$
        }
        signatureAlgorithm(publicKey);
        if (privateKey != null) {
            signatureAlgorithm(privateKey);
        }
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    private static String signatureAlgorithm(final Key key) {
        if ("RSA".equals(key.getAlgorithm())) { //$NON-NLS-1$
            return SignatureMethod.RSA_SHA256;
        }
        if ("EC".equals(key.getAlgorithm())) { //$NON-NLS-1$
            return SignatureMethod.ECDSA_SHA256;
        }
        throw new IllegalArgumentException("Unsupported key algorithm: " + key.getAlgorithm()); //$NON-NLS-1$
    }

    /**
     * Signs the document in place, replacing any signature it held, and returns it. The signature element
     * is the last child of the document element.
     */
    public Document sign(final Document doc) throws Exception {
        if (privateKey == null) {
            throw new IllegalStateException("No private key to sign with"); //$NON-NLS-1$
        }
        NodeList old = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature"); //$NON-NLS-1$
        for (int i = old.getLength() - 1; i >= 0; i--) {
            Node node = old.item(i);
            node.getParentNode().removeChild(node);
        }
        Reference ref = factory.newReference("", factory.newDigestMethod(DigestMethod.SHA256, null), //$NON-NLS-1$
                List.of(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                        factory.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)),
                null, null);
        SignedInfo signedInfo = factory.newSignedInfo(
                factory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                factory.newSignatureMethod(signatureAlgorithm(privateKey), null), List.of(ref));
        factory.newXMLSignature(signedInfo, null).sign(new DOMSignContext(privateKey, doc.getDocumentElement()));
        return doc;
    }

    /**
     * @return SignatureHandler.V_VALID when the one signature holds for the whole document, V_UNSIGNED when
     * there is no signature, V_MORE_SIGN_NODES when there are several, V_INVALID_SIGN_NODE when the
     * signature element cannot be read or does not cover the whole document, V_INVALID_ALGORITHM when it
     * is not made with the algorithm of the public key, V_INVALID when it does not hold.
     */
    public int valid(final Document doc) {
        NodeList nodes = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature"); //$NON-NLS-1$
        if (nodes.getLength() == 0) {
            return SignatureHandler.V_UNSIGNED;
        }
        if (nodes.getLength() > 1) {
            return SignatureHandler.V_MORE_SIGN_NODES;
        }
        DOMValidateContext context = new DOMValidateContext(publicKey, nodes.item(0));
        context.setProperty(SECURE_VALIDATION, Boolean.TRUE);
        XMLSignature signature;
        try {
            signature = factory.unmarshalXMLSignature(context);
        } catch (MarshalException e) {
            return SignatureHandler.V_INVALID_SIGN_NODE;
        }
        List<?> refs = signature.getSignedInfo().getReferences();
        if (refs.size() != 1 || !"".equals(((Reference) refs.get(0)).getURI())) { //$NON-NLS-1$
            return SignatureHandler.V_INVALID_SIGN_NODE;
        }
        if (!signatureAlgorithm(publicKey).equals(signature.getSignedInfo().getSignatureMethod().getAlgorithm())) {
            return SignatureHandler.V_INVALID_ALGORITHM;
        }
        try {
            return signature.validate(context) ? SignatureHandler.V_VALID : SignatureHandler.V_INVALID;
        } catch (XMLSignatureException e) {
            return SignatureHandler.V_INVALID;
        }
    }
}
