/*
 * Contract for a component that attaches itself to a root container of type G.
 */
package com.oblefen.zhongtui.user.umeng.share.component.plugin;

public interface IPlugin<G> {
	void loadPlugin(G root);
}
