/*
 * Base of every filter tree node: a validity flag, a visitor entry point, and an indented
 * rendering built from toString.
 */
package org.talend.sdk.tea.v3.query.request.filter;

public interface FilterNode {

    boolean isValid();

    <ACCUMULATOR> ACCUMULATOR accept(FilterVisitor<ACCUMULATOR> visitor);

    default String toPrettyString() {
        StringBuilder builder = new StringBuilder();
        String indentation = "";
        // Each '(' starts a new line one tab deeper and each ')' goes on a new line one tab
        // shallower, so ¬(X) prints as ¬(, a tabbed X, then ).
        for (char character : toString().toCharArray()) {
            if (character == '(') {
                builder.append(character);
                indentation = indentation + '\t';
                builder.append('\n').append(indentation);
            } else if (character == ')') {
                indentation = indentation.replaceFirst("\t", "");
                builder.append('\n').append(indentation).append(character);
            } else {
                builder.append(character);
            }
        }
        return builder.toString();
    }
}
