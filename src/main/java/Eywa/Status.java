package Eywa;

/**
 * Mutable record; setSummary and setNote store their argument in summary and note despite the
 * parameter names. The StatusTB row: first start time, id, login (listening) and connection status;
 * the licence is carried along but not a column.
 */
public class Status {
    private long timestamp;
    private String title;
    private String summary;
    private String note;
    private long id;
    private String firstTime;
    private String isListening;
    private String sdkConnected;
    private String license;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getIsListening() {
        return isListening;
    }

    public void setLoginStatus(String loginStatus) {
        isListening = loginStatus;
    }

    public String getSdkConnected() {
        return sdkConnected;
    }

    public void setConnectionStatus(String connectionStatus) {
        sdkConnected = connectionStatus;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String description) {
        summary = description;
    }

    public String getSummary() {
        return summary;
    }

    public void setNote(String details) {
        note = details;
    }

    public String getNote() {
        return note;
    }
}
