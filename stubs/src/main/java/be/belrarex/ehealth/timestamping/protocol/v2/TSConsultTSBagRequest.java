package be.belrarex.ehealth.timestamping.protocol.v2;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the timestamping consultation protocol (v2) class of the same name.
 */
@Getter
@Setter
public class TSConsultTSBagRequest {

    private String IDHospital;
    private final List<TimeStampIdentification> TSLists = new ArrayList<>();
}
