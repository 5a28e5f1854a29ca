// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.language;

/**
 * The language a project generates its jobs in.
 */
public enum ECodeLanguage {
    JAVA,
    PERL
}
