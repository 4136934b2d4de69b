/*
 * Result of a runner pass: a code that starts as given (OK from the runner) and is switched to
 * ERROR on failure, plus a map from each executed action to its payload.
 */
package be.belrarex.ehealth.tsa.orchestration.runner.support;

import be.belrarex.ehealth.tsa.ui.runner.support.action.Action;

import java.util.HashMap;
import java.util.Map;

public class Status {

    /**
     * Keys mark which actions ran; a value may be null when the action produces no result.
     */
    private Map<Action, Object> data;
    private Code code;

    public Status(Code code) {
        this.data = new HashMap<>();
        this.code = code;
    }

    public Map<Action, Object> getData() {
        return data;
    }

    public Code getCode() {
        return code;
    }

    public void setData(Map<Action, Object> data) {
        this.data = data;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "Status(data=" + getData() + ", code=" + getCode() + ")";
    }

    public enum Code {
        OK,
        ERROR
    }
}
