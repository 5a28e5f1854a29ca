/*
 * Checks a filter tree against an entity's schema and collects every problem rather than stopping
 * at the first. The walk is driven by accept and is post-order, so leaves are visited before the
 * comparator or logical node above them; each visit sets that node's valid flag and returns the
 * node as the accumulator. Paths are checked for existence, comparators then check operand types
 * and may convert a literal or set a shared type on paths, and logical nodes inherit validity from
 * their operands. All errors land in one set, which searchForFilterError wraps when non-empty.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import java.util.Date;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.talend.sdk.tea.v3.EntityDefinition;
import org.talend.sdk.tea.v3.TeaEntry;
import org.talend.sdk.tea.v3.TeaSchema;
import org.talend.sdk.tea.v3.TeaType;
import org.talend.sdk.tea.v3.query.response.error.filter.InvalidFilterError;

public class FilterValidator implements FilterVisitor<FilterNode> {

    private final TeaSchema schema;

    /**
     * Used to save all validation errors.
     */
    private final Set<FilterError> validationErrors = new HashSet<>();

    /**
     * Private, so each check goes through searchForFilterError with a fresh, empty error set.
     */
    private FilterValidator(EntityDefinition entityDefinition) {
        this.schema = entityDefinition.getSchema();
    }

    /**
     * Traverses the provided filter and returns all the errors found, if any.
     * 
     * @param filter The filter to search into.
     * @param entityDefinition The entity definition to apply on the filter.
     * @return If existing, an error holding all the errors encountered, empty otherwise.
     */
    public static Optional<InvalidFilterError> searchForFilterError(TeaFilter filter,
            EntityDefinition entityDefinition) {
        // A missing filter has nothing to check and passes.
        if (filter == null) {
            return Optional.empty();
        }
        FilterValidator validator = new FilterValidator(entityDefinition);
        // The returned root is ignored; the outcome is read from the error set filled during the
        // walk.
        filter.accept(validator);
        if (validator.validationErrors.isEmpty())
            return Optional.empty();
        else
            return Optional.of(new InvalidFilterError(validator.validationErrors));
    }

    @Override
    public FilterNode visitLogicalTwoOperandsNode(TwoOperandsLogicalNode logicalNode, FilterNode leftNode,
            FilterNode rightNode) {
        // Children are visited first, so their flags are final; an invalid side makes this node
        // invalid without adding an error of its own.
        logicalNode.setValid(leftNode.isValid() && rightNode.isValid());
        return logicalNode;
    }

    @Override
    public FilterNode visitLogicalOneOperandNode(OneOperandLogicalNode logicalNode, FilterNode operandNode) {
        logicalNode.setValid(operandNode.isValid());
        return logicalNode;
    }

    @Override
    public FilterNode visitComparatorNode(ComparatorNode comparatorNode, FilterNode leftNode, FilterNode rightNode) {
        // Type checks run only when both operands are valid, so a path to an unknown field adds no
        // type error on top of its missing-field error.
        if (leftNode.isValid() && rightNode.isValid()) {
            // Two literals give the same result for every entity, so the comparison is rejected.
            if (leftNode instanceof ValueNode && rightNode instanceof ValueNode) {
                // STATIC VALUES COMPARISON...
                Object left = ((ValueNode) leftNode).getInitialValue();
                Object right = ((ValueNode) rightNode).getInitialValue();
                validationErrors.add(new FilterStaticValuesComparisonError(left, right));
                comparatorNode.setValid(false);
            } else if (leftNode instanceof ValueNode) {
                // LEFT NODE IS VALUE NODE, RIGHT IS PATH NODE
                this.updateInitialPathNodeType((PathNode) rightNode);
                // The path is always the reference, whichever side it is on, so the literal is
                // converted to the field's type: price > 3 and 3 < price are checked alike.
                boolean isValid = validateLeafNodeTypes((PathNode) rightNode, (ValueNode) leftNode, comparatorNode);
                comparatorNode.setValid(isValid);
            } else if (rightNode instanceof ValueNode) {
                // RIGHT NODE IS VALUE NODE, LEFT IS PATH NODE
                this.updateInitialPathNodeType((PathNode) leftNode);
                boolean isValid = validateLeafNodeTypes((PathNode) leftNode, (ValueNode) rightNode, comparatorNode);
                comparatorNode.setValid(isValid);
            } else {
                // COLUMN TO COLUMN COMPARISON...
                PathNode leftPathNode = (PathNode) leftNode;
                PathNode rightPathNode = (PathNode) rightNode;
                this.updateInitialPathNodeType(leftPathNode);
                this.updateInitialPathNodeType(rightPathNode);
                boolean isValid = validatePathNodeTypes(leftPathNode, rightPathNode, comparatorNode);
                comparatorNode.setValid(isValid);
            }
        } else
            comparatorNode.setValid(false);

        return comparatorNode;
    }

    /**
     * A pair passes only if both types are in the operator's accepted set (CONTAINS takes only
     * STRING, so an INTEGER field gives FilterInvalidTypes) and the field type equals or widens
     * the literal's type. Only that direction is tried: an INTEGER field against a LONG literal
     * gives FilterIncomparableTypes.
     */
    private boolean validateLeafNodeTypes(PathNode referenceNode, ValueNode valueNode, ComparatorNode comparatorNode) {
        TeaType referenceType = referenceNode.getInitialValueType();
        TeaType valueType = valueNode.getTeaType();
        Set<TeaType> acceptedOperandTypes = comparatorNode.getAcceptedOperandTypes();
        // Reference and value types are allowed
        if (acceptedOperandTypes.contains(referenceType) && acceptedOperandTypes.contains(valueType)) {
            if (referenceType == valueType) {
                // transform is called on both passing branches, so the value node receives a value
                // and type even when nothing changes.
                valueNode.transform(valueNode.getInitialValue(), valueNode.getInitialFieldType());
                return true;
            } else if (this.areComparable(referenceType, valueType)) {
                // E.g. a LONG field against the INTEGER literal 5 stores 5L with Long.class.
                CastValue<?> castValue = this.castValue(valueNode.getInitialValue(), referenceType);
                valueNode.transform(castValue.getValue(), castValue.getFieldType());
                return true;
            } else { // Reference and value types are not comparable
                validationErrors.add(
                        new FilterIncomparableTypes(referenceType, valueType));
                return false;
            }
            // Types are not valid for this operator
        } else {
            validationErrors
                    .add(new FilterInvalidTypes(comparatorNode.getType(), acceptedOperandTypes, referenceType, valueType));
            return false;
        }
    }

    /**
     * No value changes here; both paths get the shared type, trying the left type as the wider one
     * first. INTEGER against DOUBLE fails areComparable(INTEGER, DOUBLE) but passes the reverse,
     * so both get DOUBLE.
     */
    private boolean validatePathNodeTypes(PathNode leftNode, PathNode rightNode, ComparatorNode comparatorNode) {
        TeaType leftType = leftNode.getInitialValueType();
        TeaType rightType = rightNode.getInitialValueType();
        Set<TeaType> acceptedOperandTypes = comparatorNode.getAcceptedOperandTypes();
        // Both types are valid for this operator
        if (acceptedOperandTypes.contains(leftType) && acceptedOperandTypes.contains(rightType)) {
            // Both types are equal
            if (leftType == rightType) {
                leftNode.setTransformedValueType(leftType);
                rightNode.setTransformedValueType(rightType);
                return true;
            } else if (this.areComparable(leftType, rightType)) { // left node type is comparable to right node type
                leftNode.setTransformedValueType(leftType);
                rightNode.setTransformedValueType(leftType);
                return true;
            } else if (this.areComparable(rightType, leftType)) { // right node type is comparable to left node type
                leftNode.setTransformedValueType(rightType);
                rightNode.setTransformedValueType(rightType);
                return true;
            } else { // Types are not comparable
                validationErrors.add(new FilterIncomparableTypes(leftType, rightType));
                return false;
            }
        } else { // Types are not valid for this operator
            validationErrors
                    .add(new FilterInvalidTypes(comparatorNode.getType(), acceptedOperandTypes, leftType, rightType));
            return false;
        }
    }

    /**
     * LONG, FLOAT and DOUBLE convert through Number, so an Integer becomes a Long, Float or
     * Double; the other cases are plain casts expecting a value already of that class.
     */
    private CastValue<?> castValue(Object initialValue, TeaType typeToCastTo) {
        switch (typeToCastTo) {
        case STRING:
            return new CastValue<>((String) initialValue, String.class);
        case BYTES:
            return new CastValue<>((byte[]) initialValue, byte[].class);
        case BOOLEAN:
            return new CastValue<>((Boolean) initialValue, Boolean.class);
        case DATETIME:
            return new CastValue<>((Date) initialValue, Date.class);
        case INTEGER:
            return new CastValue<>((Integer) initialValue, Integer.class);
        case LONG:
            return new CastValue<>(((Number) initialValue).longValue(), Long.class);
        case FLOAT:
            return new CastValue<>(((Number) initialValue).floatValue(), Float.class);
        case DOUBLE:
            return new CastValue<>(((Number) initialValue).doubleValue(), Double.class);
        default:
            throw new UnsupportedOperationException("Unsupported schema type: " + typeToCastTo);
        }
    }

    /**
     * True when values of the second type can be compared as the first. INTEGER widens to LONG,
     * FLOAT and DOUBLE, and LONG and FLOAT widen to DOUBLE, but LONG and FLOAT do not widen to
     * each other; other types match only themselves. The check is one-way: (LONG, INTEGER) is
     * true, (INTEGER, LONG) is false.
     */
    private boolean areComparable(TeaType referenceType, TeaType valueType) {
        switch (referenceType) {
        case STRING:
            return valueType == TeaType.STRING;
        case BYTES:
            return valueType == TeaType.BYTES;
        case BOOLEAN:
            return valueType == TeaType.BOOLEAN;
        case DATETIME:
            return valueType == TeaType.DATETIME;
        case INTEGER:
            return valueType == TeaType.INTEGER;
        case LONG:
            return valueType == TeaType.INTEGER || valueType == TeaType.LONG;
        case FLOAT:
            return valueType == TeaType.INTEGER || valueType == TeaType.FLOAT;
        case DOUBLE:
            return valueType == TeaType.INTEGER || valueType == TeaType.LONG || valueType == TeaType.FLOAT
                    || valueType == TeaType.DOUBLE;
        case UUID:
            return valueType == TeaType.UUID;
        default:
            throw new UnsupportedOperationException("Unsupported schema type: " + referenceType);
        }

    }

    @Override
    public FilterNode visitPathNode(PathNode pathNode) {
        // A path is valid exactly when its field is in the schema.
        boolean exists = validateFieldExists(pathNode.getFieldName());
        pathNode.setValid(exists);
        return pathNode;
    }

    @Override
    public FilterNode visitValueNode(ValueNode valueNode) {
        // A literal has no check of its own; its type is judged by the comparator above it.
        return valueNode;
    }

    private void updateInitialPathNodeType(PathNode pathNode) {
        // Called only on paths already marked valid, so visitPathNode found this entry in the
        // schema.
        TeaEntry matchingEntry = schema.getEntry(pathNode.getFieldName());
        pathNode.setInitialValueType(matchingEntry.getType());
    }

    private boolean validateFieldExists(String fieldName) {
        TeaEntry matchingEntry = schema.getEntry(fieldName);

        // The error lists all schema field names so the caller can see the valid choices.
        if (matchingEntry == null) {
            validationErrors
                    .add(new FilterFieldNotFoundError(fieldName, schema.getEntries().keySet()));
            return false;
        } else {
            return true;
        }
    }
}
