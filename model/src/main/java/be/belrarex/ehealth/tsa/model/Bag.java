/*
 * Holds a byte payload with its creation, send and response data, timestamp id and date, and the
 * journals it contains. Instances come from the Lombok builder because the all-args constructor is
 * package-private; only the send, response and timestamp fields have setters.
 */
package be.belrarex.ehealth.tsa.model;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class Bag {

    @Getter
    private long id;
    @Getter
    private byte[] content;
    @Getter
    private Timestamp dateCreated;
    @Getter
    @Setter
    private Timestamp dateSent;
    @Getter
    @Setter
    private String response;
    @Getter
    @Setter
    private String timestampId;
    @Getter
    @Setter
    private long timestampDate;
    /**
     * Builder.Default keeps this empty list when the builder omits journals, instead of leaving
     * the field null.
     */
    @Getter
    @Builder.Default
    private List<Journal> journals = new ArrayList<>();

    // Content is rendered as text rather than as a byte array
    @Override
    public String toString() {
        // The bytes are decoded with the platform default charset.
        return "Bag{id=" + id + ", content=" + new String(content) + ", dateCreated=" + dateCreated
                + ", dateSent=" + dateSent + ", response='" + response + '\'' + ", timestampId='" + timestampId
                + '\'' + ", timestampDate=" + timestampDate + ", journals=" + journals + '}';
    }

}
