/*
 * Holds the Support element nested in an Incident: three required child elements typed as Object,
 * so the getters and setters pass any value through unchanged.
 */
package be.belrarex.ehealth.tsa.incident;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB bind the fields directly, and propOrder fixes the output order as Code,
 * Type, Message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupportType", propOrder = {
    "code",
    "type",
    "message"
})
public class SupportType {
    @XmlElement(name = "Code", required = true)
    protected Object code;
    @XmlElement(name = "Type", required = true)
    protected Object type;
    @XmlElement(name = "Message", required = true)
    protected Object message;

    public Object getCode() {
        return this.code;
    }

    public void setCode(Object value) {
        this.code = value;
    }

    public Object getType() {
        return this.type;
    }

    public void setType(Object value) {
        this.type = value;
    }

    public Object getMessage() {
        return this.message;
    }

    public void setMessage(Object value) {
        this.message = value;
    }
}
