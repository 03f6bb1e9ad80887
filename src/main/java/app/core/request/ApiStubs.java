/*
 * Shared fallback bodies for the providers. stubCallback reports failure through the callback,
 * stubUserResult returns an error Result, and stubCall only logs and returns null.
 */
package app.core.request;

import app.core.callback.ResultCallback;
import log.Logger;
import app.bean.Result;

/**
 * 桩实现工具类
 */
public class ApiStubs {

	public static LifeCallback stubCallback(ResultCallback<?> schedule) {
		Logger.info( "暂未实现");
		// Answers synchronously with code -2 and a null result. A null callback throws here.
		schedule.onResult(-2, "暂未实现", null);
		return null;
	}

	public static Result stubUserResult() {
		return Result.error("暂未实现");
	}

	public static LifeCallback stubCall() {
		Logger.info("暂未实现 "
			+ "主线程实现方法，调用api时可以使用 Api.get() 只需在Impl实现，如果要用Api.get(ILifePage)，请检查 ApiBuilder 是否实现");
		return null;
	}
}
