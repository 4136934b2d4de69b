package be.belrarex.ehealth.timestamping.protocol.v2;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the timestamping consultation protocol (v2) class of the same name.
 */
@Getter
@Setter
public class TSBagType {

    private byte[] TSBagValue;
    private SignResponse signResponse;
}
