package org.talend.sdk.tea.v3.query.request.filter;

/**
 * Filter applied on entities.
 * <p>
 * Subclasses of this interface are the possible filter types.
 * <p>
 * A filter can be validated against an entity definition using
 * {@link FilterValidator#searchForFilterError(TeaFilter, org.talend.sdk.tea.v3.EntityDefinition)}, which returns
 * a {@link org.talend.sdk.tea.v3.query.response.error.filter.InvalidFilterError} if errors are found.
 *
 * @see TeaComparatorType
 * @see OneOperandTeaLogicalType
 */
public interface TeaFilter extends FilterNode {

}
