package app.core.request;

/**
 * 注册管理类
 */
 public class ApiRegistry {
    /**
     * volatile makes a fully constructed instance visible to other threads under double-checked
     * locking.
     */
    private static volatile ApiRegistry instance;
    private AccountApi accountApi;
    /**
     * Field names do not match their types. setAppApi takes DeviceApi, setDeviceApi takes
     * DeviceControlApi, setSceneApi takes DpTransferApi, setMessageApi takes AppApi and setMainApi
     * takes WebUrlApi. Match entries by type, not by name.
     */
    private DeviceApi appApi;
    private ShareDeviceApi shareApi;
    private ThirdLoginApi thirdLoginApi;
    private TuyaUiApi tuyaUiApi;
    private FeedbackApi feedbackApi;
    private VerifyApi verifyApi;
    private PushApi pushApi;
    private PushService pushService;
    private WebUrlApi mainApi;
    private DeviceControlApi deviceApi;
    private DpTransferApi sceneApi;
    private AppApi messageApi;
    private ApiRegistry() {}

    public static ApiRegistry getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // thread that was waiting on the lock from constructing again.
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
    * PushApi and PushService are separate slots. PushApiProvider only fills pushService.
    */
   public void setPushApi(PushApi pushApi) {
        this.pushApi = pushApi;
    }

    public void setPushService(PushService pushService) {
        this.pushService = pushService;
    }

    public AccountApi getAccountApi() {
        return accountApi;
    }

    /**
     * Setters overwrite without checks. Passing null clears the entry, so the next obtain call
     * resolves a new instance.
     */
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

	public void setAppApi(DeviceApi appApi) {
		this.appApi = appApi;
	}

	public void setMainApi(WebUrlApi mainApi) {
		this.mainApi = mainApi;
	}

    public void setDeviceApi(DeviceControlApi deviceApi) {
        this.deviceApi = deviceApi;
    }

    public void setSceneApi(DpTransferApi sceneApi) {
        this.sceneApi = sceneApi;
    }

    public void setMessageApi(AppApi messageApi) {
        this.messageApi = messageApi;
    }

    public FeedbackApi getFeedbackApi() {
        return feedbackApi;
    }

    public DeviceApi getAppApi() {
        return appApi;
    }

    public DeviceControlApi getDeviceApi() {
        return deviceApi;
    }

    public DpTransferApi getSceneApi() {
        return sceneApi;
    }

    public AppApi getMessageApi() {
        return messageApi;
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

	public WebUrlApi getMainApi() {
		return mainApi;
	}

}
