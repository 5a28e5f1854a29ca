package org.talend.sdk.component.studio.model.parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.talend.designer.core.model.components.ElementParameter;

/**
 * Element parameter of a component-kit node: tells its registered listeners when its value changes.
 */
public class TaCoKitElementParameter extends ElementParameter {

    private final List<IValueChangedListener> valueChangedListeners = new ArrayList<>();

    public void registerListener(final IValueChangedListener listener) {
        valueChangedListeners.add(listener);
    }

    /**
     * Sets the value, then, if it differs from the old one, notifies each listener in the order registered.
     */
    @Override
    public void setValue(final Object newValue) {
        final Object oldValue = getValue();
        super.setValue(newValue);
        if (!Objects.equals(oldValue, newValue)) {
            for (final IValueChangedListener listener : new ArrayList<>(valueChangedListeners)) {
                listener.onValueChanged(this, oldValue, newValue);
            }
        }
    }

    /**
     * Notified after the value of a parameter it is registered on has changed.
     */
    public interface IValueChangedListener {

        void onValueChanged(TaCoKitElementParameter elementParameter, Object oldValue, Object newValue);
    }
}
