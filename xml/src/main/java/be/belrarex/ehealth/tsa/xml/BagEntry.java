/*
 * JAXB-mapped entry that pairs a journal reference with its hash. The two fields are written as
 * the ID and Hash child elements.
 */
package be.belrarex.ehealth.tsa.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@Getter
public class BagEntry {

    /**
     * With field access, JAXB binds the ID element straight to this field, whatever the field is
     * called.
     */
    @XmlElement(name = "ID")
    private long journalReference;

    @XmlElement(name = "Hash")
    private String hash;
}
