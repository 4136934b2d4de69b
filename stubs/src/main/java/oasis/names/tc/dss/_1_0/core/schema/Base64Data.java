package oasis.names.tc.dss._1_0.core.schema;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the OASIS DSS 1.0 core schema class of the same name.
 */
@Getter
@Setter
public class Base64Data {

    private String mimeType;
    private byte[] value;
}
