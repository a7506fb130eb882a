package com.melreza.xmeta.proxy;

/**
 * Maps a proxy strategy element and its options to a strategy instance, and
 * back.
 */
public final class ProxyStrategyMap {

	/**
	 * The strategy instance of an element with options.
	 */
	private static final class Strategy implements IProxyStrategy {
		private final ProxyStrategies element_;
		private final ProxyStrategyOptions options_;

		Strategy(ProxyStrategies element, ProxyStrategyOptions options) {
			element_ = element;
			options_ = options;
		}
	}

	private ProxyStrategyMap() {
	}

	/**
	 * @param element a strategy element
	 * @param options its options, may be null
	 * @return the strategy
	 */
	public static IProxyStrategy getStrategy(ProxyStrategies element, ProxyStrategyOptions options) {
		return new Strategy(element, options);
	}

	/**
	 * @param strategy a strategy
	 * @return its element, or null if the strategy was not made here
	 */
	public static ProxyStrategies getStrategyEnumElement(IProxyStrategy strategy) {
		return strategy instanceof Strategy ? ((Strategy) strategy).element_ : null;
	}

	/**
	 * @param strategy a strategy
	 * @return its options, or null
	 */
	public static ProxyStrategyOptions getStrategyOptions(IProxyStrategy strategy) {
		return strategy instanceof Strategy ? ((Strategy) strategy).options_ : null;
	}
}
