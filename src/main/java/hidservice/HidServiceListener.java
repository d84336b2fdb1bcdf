package hidservice;

/**
 * What the HID service reports to the screen bound to it. codeType 2 carries SDK codes (1000: start-up
 * complete), codeType 3 general codes (1001: the service is of no use now, so unbind it).
 */
public interface HidServiceListener {
    void onHidServiceUpdate(int codeType, int code);
}
