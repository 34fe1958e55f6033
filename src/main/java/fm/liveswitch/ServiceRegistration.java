/*
 * Registers components against one store shared by every instance. configure stamps the component
 * with this instance's generated id and marks the instance registered. start starts the shared
 * store if it is not running, and stop releases the id once and returns an already-completed task.
 */
package fm.liveswitch;

class ServiceRegistration implements Service {
	/**
	 * Static, so attach, detach and isAttached see components from all instances.
	 */
	private static Clock sharedStore = new Clock(new Object());

	private String instanceId;

	private boolean registered;

	public ServiceRegistration() {
		super();
		instanceId = BufferUtil.generateId();

		registered = false;
	}

	@Override
	public void configure(Component component) {
		component.setInstanceId(instanceId);
		sharedStore.configure(component);
		registered = true;
	}

	@Override
	public boolean start() {
		if (!sharedStore.isRunning()) {
			sharedStore.start();
		}
		return true;
	}

	@Override
	public Task<Object> stop() {
		if (registered) {
			sharedStore.release(instanceId);
			registered = false;
		}
		CompletableTask<Object> promise = new Deferred<Object>();
		promise.complete(null);
		return promise;
	}

	@Override
	public boolean isAttached(Component component) {
		return sharedStore.isAttached(component);
	}

	@Override
	public void attach(Component component) {
		sharedStore.attach(component);
	}

	@Override
	public boolean detach(Component component) {
		return sharedStore.detach(component);
	}
}
