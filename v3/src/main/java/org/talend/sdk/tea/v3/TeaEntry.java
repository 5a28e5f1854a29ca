package org.talend.sdk.tea.v3;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * One named field of a {@link TeaSchema}, typed by a {@link TeaType}.
 */
@Getter
@EqualsAndHashCode
@Builder(setterPrefix = "set")
public class TeaEntry {

    private final TeaType type;

}
