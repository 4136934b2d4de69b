/*
 * JAXB root element Bag that groups BagEntry items. The digest algorithm, bag id and client
 * identification are written as XML attributes, and the entries are child elements. Lombok
 * supplies the builder, the constructors and the getters.
 */
package be.belrarex.ehealth.tsa.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@XmlRootElement(name = "Bag")
@XmlAccessorType(XmlAccessType.FIELD)
@Getter
public class TSBag {

    @XmlAttribute
    private String digestAlgorithm;

    @XmlAttribute(name = "id")
    private long bagId;

    @XmlAttribute(name = "trustedTimeStampClientIdentification")
    private String clientId;

    /**
     * Each list item becomes a repeated BagEntry element directly under Bag, with no wrapper
     * element around them.
     */
    @XmlElement(name = "BagEntry")
    private List<BagEntry> bagEntries;
}
