package oasis.names.tc.dss._1_0.core.schema;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the OASIS DSS 1.0 core schema class of the same name.
 */
@Getter
@Setter
public class DocumentType {

    private Base64Data base64Data;
}
