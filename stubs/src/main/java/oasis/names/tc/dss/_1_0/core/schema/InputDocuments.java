package oasis.names.tc.dss._1_0.core.schema;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the OASIS DSS 1.0 core schema class of the same name.
 */
@Getter
@Setter
public class InputDocuments {

    private final List<DocumentType> document = new ArrayList<>();
}
