/*
 * Exercises the item signature handler with real RSA keys and with files in a temporary folder.
 * Signing goes through handler.sign, which writes a signature into the item file only when the
 * flag for the resource's extension is on. Verification goes through handler.verify, which records
 * failures as XMILoadException errors on the resource; the verify helper reads these back as
 * codes. ItemDomSignature is also tested directly for its result codes, and validResource and
 * getItemPath are tested for their extension rules.
 */
package org.talend.core.tis.handler.item;

import static org.junit.jupiter.api.Assertions.*;
import static org.talend.core.tis.handler.item.SignatureHandler.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talend.commons.exception.XMILoadException;
import org.talend.commons.runtime.xml.XMLFileUtil;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.xml.ItemDomSignature;
import org.talend.core.tis.xml.ItemResourceHelper;
import org.w3c.dom.Document;

class ItemSignatureHandlerTest {

    /**
     * A minimal XMI document with one attribute, name="a", which a test later edits to break a
     * signature.
     */
    private static final String ITEM = "<xmi:XMI xmlns:xmi=\"http://www.omg.org/XMI\" xmi:version=\"2.0\"><node name=\"a\"/></xmi:XMI>";

    private static ItemDomSignature sign;

    private static ItemDomSignature otherKey;

    private final ItemSignatureHandler handler = new ItemSignatureHandler();

    @TempDir
    Path dir;

    /**
     * Keys are generated once for the class: sign holds a full RSA pair, while otherKey holds only
     * the public key of a second pair, so it can verify but not sign.
     */
    @BeforeAll
    static void keys() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        KeyPair pair = gen.generateKeyPair();
        sign = new ItemDomSignature(pair.getPrivate(), pair.getPublic());
        otherKey = new ItemDomSignature(null, gen.generateKeyPair().getPublic());
    }

    private static Map<String, Object> flags(final boolean item, final boolean prop) {
        Map<String, Object> options = new HashMap<>();
        options.put(FLAG_ITEM, item);
        options.put(FLAG_PROP, prop);
        return options;
    }

    private static Resource res(final Path file) {
        return new ResourceImpl(URI.createFileURI(file.toString()));
    }

    private static Document doc(final String xml) throws Exception {
        return XMLFileUtil.loadDoc(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** Verifies and returns the code of the one error added, V_VALID for none; checks its title. */
    private int verify(final Resource res, final Map<String, Object> options) throws Exception {
        // Errors pile up on the resource, so they are cleared first; a failure must add exactly
        // one error, whose message is the unsigned or the invalid title.
        res.getErrors().clear();
        handler.verify(sign, res, options);
        if (res.getErrors().isEmpty()) {
            return V_VALID;
        }
        assertEquals(1, res.getErrors().size());
        XMILoadException e = (XMILoadException) res.getErrors().get(0);
        String title = e.getCode() == V_UNSIGNED ? "SignatureHandler_unsign_title" : "SignatureHandler_invalid_title";
        assertEquals(I18nMessages.getString(title), e.getMessage());
        return e.getCode();
    }

    @Test
    void signWritesSignedItemFile() throws Exception {
        Path item = dir.resolve("a_0.1.item");
        Files.writeString(item, ITEM);
        Resource props = res(dir.resolve("a_0.1.properties"));

        // The item flag is on but the resource is a properties file, so nothing is signed and the
        // item file keeps its text.
        handler.sign(sign, props, flags(true, false));
        assertEquals(ITEM, Files.readString(item));
        // A resource with a memory URI, with no file behind it, must not make sign throw.
        handler.sign(sign, new ResourceImpl(URI.createURI("memory:/a_0.1.item")), flags(true, true));

        // With the properties flag on, signing the properties resource signs the matching .item
        // file.
        handler.sign(sign, props, flags(false, true));
        String signed = Files.readString(item);
        assertTrue(signed.contains("SignatureValue"), signed);
        assertEquals(V_VALID, sign.valid(doc(signed)));
    }

    @Test
    void verifyRecordsErrors() throws Exception {
        Path item = dir.resolve("b.item");
        Files.writeString(item, ITEM);
        Resource res = res(item);
        Map<String, Object> options = flags(true, false);

        assertEquals(V_UNSIGNED, verify(res, options));
        handler.sign(sign, res, options);
        assertEquals(V_VALID, verify(res, options));
        // A copy of the signed file, kept for the base-path check at the end.
        Path other = Files.createDirectory(dir.resolve("other")).resolve("b.item");
        Files.copy(item, other);

        // Changing one attribute after signing breaks the digest.
        Files.writeString(item, Files.readString(item).replace("name=\"a\"", "name=\"b\""));
        assertEquals(V_INVALID, verify(res, options));
        Files.delete(item);
        // A deleted file is reported as invalid, not as unsigned.
        assertEquals(V_INVALID, verify(res, options));

        // RES_SIGN_BASE_PATH redirects verification to the untouched copy, whose signature still
        // holds.
        options.put(RES_SIGN_BASE_PATH, new org.eclipse.core.runtime.Path(other.toString()));
        assertEquals(V_VALID, verify(res, options));
    }

    @Test
    void signatureCodes() throws Exception {
        Document signed = sign.sign(doc(ITEM));
        assertEquals(V_INVALID, otherKey.valid(signed));
        // Signing an already signed document replaces its signature, so it stays valid.
        assertEquals(V_VALID, sign.valid(sign.sign(signed)));
        // Appending a clone of the signature element, which is the document element's last child,
        // gives two signature nodes.
        signed.getDocumentElement().appendChild(signed.getDocumentElement().getLastChild().cloneNode(true));
        assertEquals(V_MORE_SIGN_NODES, sign.valid(signed));
        assertEquals(V_UNSIGNED, sign.valid(doc(ITEM)));
        assertThrows(IllegalStateException.class, () -> otherKey.sign(doc(ITEM)));
    }

    @Test
    void appliesByFlagAndFileExtension() {
        Resource item = res(Path.of("/w/a_0.1.item"));
        Resource props = res(Path.of("/w/a_0.1.properties"));
        assertTrue(handler.validResource(item, flags(true, false)));
        assertFalse(handler.validResource(item, flags(false, true)));
        assertTrue(handler.validResource(props, Map.of(FLAG_PROP, "true")));
        assertFalse(handler.validResource(props, Map.of()));
        assertFalse(handler.validResource(res(Path.of("/w/a_0.1.screenshot")), flags(true, true)));
        // The extension is swapped while the folder and name are kept.
        assertEquals("/w/a_0.1.item", ItemResourceHelper.getItemPath(new org.eclipse.core.runtime.Path("/w/a_0.1.properties")).toString());
    }
}
