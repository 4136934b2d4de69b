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
public class Timestamp {

    @XmlElement(name = "RFC3161TimeStampToken")
    private byte[] RFC3161TimeStampToken;
}
