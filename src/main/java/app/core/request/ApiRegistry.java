/*
 * Process-wide holder with one slot for each API interface, reached through a lazily created
 * singleton. Providers read a slot, fill it when it is empty, and later reads return the stored
 * object. Setters overwrite without any check, so passing null empties a slot and the next
 * provider call repopulates it.
 */
package app.core.request;

/**
 * 注册管理类
 */
 public class ApiRegistry {
    /**
     * volatile is what makes the double-checked locking in getInstance correct, because another
     * thread can never see a partly constructed registry.
     */
    private static volatile ApiRegistry instance;
    private AccountApi accountApi;
    private DeviceApi deviceApi;
    private ShareDeviceApi shareApi;
    private ThirdLoginApi thirdLoginApi;
    private TuyaUiApi tuyaUiApi;
    private FeedbackApi feedbackApi;
    private VerifyApi verifyApi;
    private PushApi pushApi;
    private PushService pushService;
    private WebUrlApi webUrlApi;
    private DeviceControlApi deviceControlApi;
    private DpTransferApi dpTransferApi;
    private AppApi appApi;
    /**
     * The private constructor forces every access through getInstance.
     */
    private ApiRegistry() {}

    /**
     * The first null check skips the lock once the registry exists. The second check, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static ApiRegistry getInstance() {
        if (instance == null) {
            synchronized (ApiRegistry.class) {
                if (instance == null) {
                    instance = new ApiRegistry();
                }
            }
        }
        return instance;
    }

   /**
    * This slot is separate from pushService. PushApiProvider fills only pushService.
    */
   public void setPushApi(PushApi pushApi) {
        this.pushApi = pushApi;
    }

    public void setPushService(PushService pushService) {
        this.pushService = pushService;
    }

    /**
     * A null return means no AccountApi has been registered yet. AccountApiProvider treats null as
     * the cue to create one.
     */
    public AccountApi getAccountApi() {
        return accountApi;
    }

    public void setAccountApi(AccountApi accountApi) {
        this.accountApi = accountApi;
    }

    public void setShareApi(ShareDeviceApi shareApi) {
        this.shareApi = shareApi;
    }

    public void setThirdLoginApi(ThirdLoginApi thirdLoginApi) {
        this.thirdLoginApi = thirdLoginApi;
    }

    public void setTuyaUiApi(TuyaUiApi tuyaUiApi) {
        this.tuyaUiApi = tuyaUiApi;
    }


    public void setFeedbackApi(FeedbackApi feedbackApi) {
        this.feedbackApi = feedbackApi;
    }

    public void setVerifyApi(VerifyApi verifyApi) {
        this.verifyApi = verifyApi;
    }

	public void setDeviceApi(DeviceApi deviceApi) {
		this.deviceApi = deviceApi;
	}

	public void setWebUrlApi(WebUrlApi webUrlApi) {
		this.webUrlApi = webUrlApi;
	}

    public void setDeviceControlApi(DeviceControlApi deviceControlApi) {
        this.deviceControlApi = deviceControlApi;
    }

    public void setDpTransferApi(DpTransferApi dpTransferApi) {
        this.dpTransferApi = dpTransferApi;
    }

    public void setAppApi(AppApi appApi) {
        this.appApi = appApi;
    }

    public FeedbackApi getFeedbackApi() {
        return feedbackApi;
    }

    public DeviceApi getDeviceApi() {
        return deviceApi;
    }

    public DeviceControlApi getDeviceControlApi() {
        return deviceControlApi;
    }

    public DpTransferApi getDpTransferApi() {
        return dpTransferApi;
    }

    public AppApi getAppApi() {
        return appApi;
    }

    public PushApi getPushApi() {
        return pushApi;
    }

    public PushService getPushService(){
        return pushService;
    }

    public ShareDeviceApi getShareApi() {
        return shareApi;
    }

    public ThirdLoginApi getThirdLoginApi() {
        return thirdLoginApi;
    }

    public TuyaUiApi getTuyaUiApi() {
        return tuyaUiApi;
    }


    public VerifyApi getVerifyApi() {
        return verifyApi;
    }

	public WebUrlApi getWebUrlApi() {
		return webUrlApi;
	}

}
