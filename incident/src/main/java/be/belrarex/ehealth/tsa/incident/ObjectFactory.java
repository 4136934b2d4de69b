/*
 * JAXB registry whose methods each return a new, empty Incident or SupportType, all fields null.
 */
package be.belrarex.ehealth.tsa.incident;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
    public ObjectFactory() {
    }

    public Incident createIncident() {
        return new Incident();
    }

    public SupportType createSupportType() {
        return new SupportType();
    }
}
