package Eywa;

/**
 * An interactive (watermark) session as stored in InteractiveTB; start and end times are epoch
 * milliseconds as text, the delays counts of AppConfig.pollIntervalMs. STARTDATE and ENDDATE are not
 * set by init.
 */
public class Interactive {
    private long id;
    private String startTime;
    private String endTime;
    private String startDate;
    private String endDate;
    private String watermarkId;
    private String type;
    private String response;
    private String status;
    private int counter;
    private String rules;
    private String title;
    private String subtitle;
    private String logo;
    private String appName;
    private String delayStart;
    private String delayEnd;
    private String objectId;

    public Interactive() {
    }

    public void init(long id, String startTime, String endTime, String watermarkId, String type,
                     String response, String status, int counter, String rules, String title,
                     String subtitle, String logo, String appName, String delayStart, String delayEnd,
                     String objectId) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.watermarkId = watermarkId;
        this.type = type;
        this.response = response;
        this.status = status;
        this.counter = counter;
        this.rules = rules;
        this.title = title;
        this.subtitle = subtitle;
        this.logo = logo;
        this.appName = appName;
        this.delayStart = delayStart;
        this.delayEnd = delayEnd;
        this.objectId = objectId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getWatermarkId() {
        return watermarkId;
    }

    public String getType() {
        return type;
    }

    public String getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public int getCounter() {
        return counter;
    }

    public String getRules() {
        return rules;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLogo() {
        return logo;
    }

    public String getAppName() {
        return appName;
    }

    public String getDelayStart() {
        return delayStart;
    }

    public String getDelayEnd() {
        return delayEnd;
    }

    public String getObjectId() {
        return objectId;
    }
}
