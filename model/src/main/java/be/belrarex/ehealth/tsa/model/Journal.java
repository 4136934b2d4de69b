/*
 * Holds one journal entry's byte payload, its type, the bag id it belongs to and when it was
 * bagged; it is built through the Lombok builder and has no setters.
 */
package be.belrarex.ehealth.tsa.model;

import java.sql.Timestamp;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class Journal {

    @Getter
    private long id;
    /**
     * A boxed Long, so unlike id it can be null.
     */
    @Getter
    private Long bagId;
    @Getter
    private byte[] content;
    @Getter
    private String type;
    @Getter
    private Timestamp dateBagged;

    // Content is rendered as text rather than as a byte array
    @Override
    public String toString() {
        // Decodes content with the platform default charset.
        return "Journal{id=" + id + ", bagId=" + bagId + ", content=" + new String(content) + ", type='" + type
                + '\'' + ", dateBagged=" + dateBagged + '}';
    }

}
