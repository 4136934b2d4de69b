package be.belrarex.ehealth.tsa.incident;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields, not the getters and setters, are bound, so logic added to an accessor is skipped when
 * marshalling or unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "support",
    "description"
})
@XmlRootElement(name = "Incident")
public class Incident {

    // Support is written before Description, as propOrder lists it. A field rename must be
    // mirrored in propOrder or the JAXB context fails to build.
    @XmlElement(name = "Support", required = true)
    protected SupportType support;
    // Bound as Object, so the content may be of any type. Check the runtime instance before
    // casting.
    @XmlElement(name = "Description", required = true)
    protected Object description;
    // The attribute name keeps this spelling and must match the XML exactly. The value stays text,
    // with no date parsing or format check.
    @XmlAttribute(name = "OccuredOn", required = true)
    protected String occuredOn;

    /**
     * Gets the value of the support property.
     * 
     * @return
     *     possible object is
     *     {@link SupportType }
     *     
     */
    public SupportType getSupport() {
        return support;
    }

    /**
     * Sets the value of the support property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupportType }
     *     
     */
    public void setSupport(SupportType value) {
        this.support = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setDescription(Object value) {
        this.description = value;
    }

    /**
     * Gets the value of the occuredOn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOccuredOn() {
        return occuredOn;
    }

    /**
     * Sets the value of the occuredOn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOccuredOn(String value) {
        this.occuredOn = value;
    }

}
