package be.belrarex.ehealth.timestamping.protocol.v2;

import java.math.BigInteger;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the timestamping consultation protocol (v2) class of the same name.
 */
@Getter
@Setter
public class ErrorType {

    private BigInteger number;
    private String type;
}
