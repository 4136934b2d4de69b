package oasis.names.tc.dss._1_0.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the OASIS DSS 1.0 core schema class of the same name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@Getter
@Setter
public class SignatureObject {

    @XmlElement(name = "Timestamp")
    private Timestamp timestamp;
}
