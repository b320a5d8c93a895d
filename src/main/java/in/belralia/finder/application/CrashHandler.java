package in.belralia.finder.application;

/**
 * Forwards every uncaught exception to recordCrash on the application passed in.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	final ServiceProviderApplication app;

	CrashHandler(ServiceProviderApplication application) {
		super();
		this.app = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		app.recordCrash(thread, ex);
	}
}
