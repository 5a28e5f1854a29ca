/*
 * Checks and writes XML signatures on the files behind EMF resources; subclasses choose which
 * resources qualify through validResource and which file is signed through getSignFilePath. verify
 * gates on validResource and runs the verifyBefore hook. It then loads the signature document,
 * asks ItemDomSignature.valid for a result code, records any positive code as an XMILoadException
 * on the resource's error list, and finishes with verifyAfter. sign uses the same gate, resolves
 * the workspace file and runs signFile between the signBefore and signAfter hooks. The options map
 * passes unchanged through every step, so subclasses can read their own keys from it.
 */
package org.talend.core.tis.handler.item;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.XMILoadException;
import org.talend.commons.runtime.xml.XMLFileUtil;
import org.talend.core.repository.utils.URIHelper;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.xml.ItemDomSignature;
import org.talend.core.tis.xml.ItemResourceHelper;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class SignatureHandler {

    /**
     * Result codes compared with what ItemDomSignature.valid returns. verify adds an error only
     * for a positive code: V_UNSIGNED gets its own message title, and every other positive code
     * gets the generic invalid title with the code itself. Any exception is recorded as V_INVALID.
     */
    public static final int V_VALID = 0;

    public static final int V_INVALID = 13;

    public static final int V_UNSIGNED = 26;

    public static final int V_MORE_SIGN_NODES = 52;

    public static final int V_NO_CA = 104; // NO CA is found

    public static final int V_MISSING_TIMESTAMP = 208;

    public static final int V_INVALID_SIGN_DATE = 13312;

    public static final int V_INVALID_CA = 26624; // Invalid CA

    public static final int V_INVALID_ALGORITHM = 53248;

    public static final int V_INVALID_SIGN_CERT = 106496; // invalid certificate

    public static final int V_INVALID_SIGN_NODE = 212992; // invalid sign node

    public static final int V_INVALID_TIMESTAMP = 425984;

    public static final int V_EXPIRED_CA_CERT = 13631488; // expired CA cert

    public static final int V_EXPIRED_SIGN_CERT = 27262976; // expired sign cert

    private static final String FLAG = "flag_";

    public static final String FLAG_ITEM = FLAG + "item";

    public static final String FLAG_PROP = FLAG + "properties";

    private static final String RES = "res_";

    public static final String RES_BASE_FOLDER = RES + "base_folder";

    /**
     * Option key read by getSignDocument; its value must be an IPath, which is passed through
     * getSignFilePath and read straight from disk before the workspace file is tried.
     */
    public static final String RES_SIGN_BASE_PATH = RES + "sign_base_path";

    /**
     * When this returns false, verify and sign return at once without running hooks or adding
     * errors.
     */
    public abstract boolean validResource(Resource item, Map<String, Object> options);

    protected IFile getSignFile(Resource item, Map<String, Object> options) {
        // The resource URI becomes a path, getSignFilePath may redirect it to another file, and
        // the result is looked up as a workspace file.
        IPath signFile = getSignFilePath(URIHelper.convert(item.getURI()), options);
        return URIHelper.getFile(signFile);
    }

    protected IPath getSignFilePath(IPath itemFile, Map<String, Object> options) {
        return ItemResourceHelper.getItemPath(itemFile);
    }

    /**
     * Returns null when neither the disk file derived from RES_SIGN_BASE_PATH nor the workspace
     * file exists, and verify turns that into V_INVALID. The stream is closed in finally, and a
     * failure to close is swallowed so it cannot replace the parse result or an earlier exception.
     */
    protected Document getSignDocument(Resource item, Map<String, Object> options) throws ParserConfigurationException,
            SAXException, IOException, CoreException {
        // read file
        InputStream stream = null;
        try {
            if (options.containsKey(RES_SIGN_BASE_PATH)) {
                IPath file = (IPath) options.get(RES_SIGN_BASE_PATH);
                if (file != null) {
                    IPath signFile = getSignFilePath(file, options);
                    File f = signFile.toFile();
                    if (f.exists()) {
                        stream = new BufferedInputStream(new FileInputStream(f));
                    }
                }
            }
            if (stream == null) {
                IFile file = getSignFile(item, options);
                if (file != null && file.exists()) {
                    // Passing true reads the contents even when the workspace is out of sync with
                    // the file system.
                    stream = file.getContents(true);
                }
            }
            if (stream == null) {
                return null;
            }
            return XMLFileUtil.loadDoc(stream);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioe) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Walks up from the given path, starting with the path itself, to the first directory holding
     * a talend.project file, then returns the path relative to that directory's parent so the
     * project folder name comes first. For /ws/P/process/a.item with /ws/P/talend.project the
     * result is P/process/a.item; a missing file, or no marker found, returns the input unchanged.
     */
    protected IPath getProjectRelativePath(IPath file) {
        File f = file.toFile();
        if (f.exists()) {
            File parent = null;
            File project = null;
            while (parent == null && f != null) {
                if (f.isDirectory()) {
                    project = new File(f, "talend.project");
                    if (project.exists()) {
                        parent = f;
                    }
                }
                f = f.getParentFile();
            }

            if (parent != null) {
                String parentFolder = parent.getParent();
                if (parentFolder != null) {
                    return file.makeRelativeTo(new Path(parentFolder));
                }
            }
        }
        return file;
    }

    protected void verifyBefore(Resource item, Map<String, Object> options) {

    }

    /**
     * Exceptions from the hook, reading, parsing or validation are logged and recorded as
     * V_INVALID rather than rethrown, and verifyAfter runs in every case that passed
     * validResource.
     */
    public void verify(ItemDomSignature sign, Resource item, Map<String, Object> options) throws Exception {
        if (!validResource(item, options)) {
            return;
        }
        int verifiedResult = 0;
        try {
            verifyBefore(item, options);

            Document doc = getSignDocument(item, options);
            if (doc == null) {
                throw new IllegalArgumentException("Invalid item to sign");
            }
            verifiedResult = sign.valid(doc);
            if (verifiedResult > 0) {
                switch (verifiedResult) {
                case V_UNSIGNED:
                    item.getErrors().add(
                            new XMILoadException(I18nMessages.getString("SignatureHandler_unsign_title"), V_UNSIGNED, item));
                    break;
                default:
                    item.getErrors().add(
                            new XMILoadException(I18nMessages.getString("SignatureHandler_invalid_title"), verifiedResult, item));
                    break;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.process(e);
            item.getErrors().add(
                    new XMILoadException(I18nMessages.getString("SignatureHandler_invalid_title"), V_INVALID, item));
        } finally {
            verifyAfter(item, options);
        }
    }

    protected void verifyAfter(Resource item, Map<String, Object> options) {

    }

    protected void signBefore(Resource item, Map<String, Object> options) {

    }

    public void sign(ItemDomSignature sign, Resource item, Map<String, Object> options) throws Exception {
        if (!validResource(item, options)) {
            return;
        }
        IFile file = getSignFile(item, options);
        if (file == null) {
            return;
        }
        try {
            signBefore(item, options);
            signFile(sign, file);
        } finally {
            signAfter(item, options);
        }
    }

    protected void signAfter(Resource item, Map<String, Object> options) {

    }

    /**
     * The input stream is closed before setContents rewrites the same file; the signed document is
     * serialized in memory and written with force set and no local history kept.
     */
    protected void signFile(ItemDomSignature sign, IFile file) throws Exception {
        Document doc;
        try (InputStream stream = file.getContents(true)) {
            doc = XMLFileUtil.loadDoc(stream);
        }
        Document signDoc = sign.sign(doc);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(102400);
        XMLFileUtil.saveDoc(signDoc, bos);
        file.setContents(new ByteArrayInputStream(bos.toByteArray()), true, false, null);
    }

}
