/*
 * Converts XML strings to and from the JAXB types registered in one shared context. The
 * constructor builds a marshaller, an unmarshaller and a stream factory once, and every later call
 * reuses them. A null input returns null, and every other failure is wrapped in TimeStampException
 * with its own error code.
 */
package be.belrarex.ehealth.tsa.xml;

import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.incident.Incident;
import be.belrarex.ehealth.tsa.incident.SupportType;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;

public class XmlParser {

    private Marshaller marshaller;
    private Unmarshaller unmarshaller;
    private XMLInputFactory xmlInputFactory;

    public XmlParser() {
        try {
            // Only these classes, and the classes they reference, can be converted; any other type
            // fails at call time.
            JAXBContext context = JAXBContext
                    .newInstance(Error.class, Error.Type.class, Incident.class, SupportType.class, SignResponse.class,
                            TSBag.class);
            marshaller = context.createMarshaller();
            // Makes objectToString return indented, multi-line XML.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            unmarshaller = context.createUnmarshaller();
            // Input is read without DTDs or external entities
            xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        } catch (Exception e) {
            // Any setup failure, including a factory property the parser does not support,
            // surfaces as BUS_1003.
            throw new TimeStampException(Error.BUS_1003, e);
        }
    }

    public <T> T stringToObject(String xml) {

        if (xml == null) {
            return null;
        }
        try (StringReader reader = new StringReader(xml)) {
            // The cast to T is unchecked, so a document whose root type differs from the expected
            // type fails at the caller with ClassCastException.
            return (T) unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(reader));
        } catch (Exception e) {
            // The raw XML is handed to the exception together with BUS_1028.
            throw new TimeStampException(Error.BUS_1028, e, xml);
        }
    }

    public String objectToString(Object object) {
        if (object == null) {
            return null;
        }
        try (StringWriter writer = new StringWriter()) {
            marshaller.marshal(object, writer);
            return writer.toString();
        } catch (Exception e) {
            throw new TimeStampException(Error.BUS_1025, e);
        }
    }
}
