/*
 * Entry point whose main method does nothing and returns at once.
 */
package org.talend.sdk.tea.v3;

public class Main {

    public static void main(final String[] args) {
    }

}
