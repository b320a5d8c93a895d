package in.belralia.finder.application;

/**
 * Forwards every uncaught exception to recordCrash on the application passed in, then to the
 * handler that was set before this one.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	final ServiceProviderApplication app;
	final Thread.UncaughtExceptionHandler previous;

	CrashHandler(ServiceProviderApplication application, Thread.UncaughtExceptionHandler previous) {
		this.app = application;
		this.previous = previous;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		app.recordCrash(thread, ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
