package oasis.names.tc.dss._1_0.core.schema;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the OASIS DSS 1.0 core schema class of the same name.
 */
@Getter
@Setter
public class SignRequest {

    private String requestID;
    private String profile;
    private InputDocuments inputDocuments;
}
