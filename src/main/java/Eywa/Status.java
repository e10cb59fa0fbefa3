package Eywa;

/**
 * Mutable record; setSummary and setNote store their argument in summary and note despite the
 * parameter names.
 */
public class Status {
    private long timestamp;
    private String title;
    private String summary;
    private String note;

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
