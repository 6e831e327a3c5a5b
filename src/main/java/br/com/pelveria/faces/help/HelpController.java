/*
 * Supplies a help title, body and video URL to a view and opens the client-side dialog registered
 * as 'help'. isShowHelp reloads all three fields from the injected IHelpData, so the getters
 * reflect the most recent isShowHelp call and should be read after it.
 */
package br.com.pelveria.faces.help;

import br.com.pelveria.core.annotation.PelveRiaController;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.util.StringUtils;

import java.io.Serializable;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;

@PelveRiaController
public class HelpController implements Serializable {

	@Inject
	private transient Instance<IHelpData> helpData;

	private transient String title;
	private transient String body;
	private transient String urlVideo;
	private transient boolean show;

	public boolean isShowHelp() {
		loadHelp();
		return this.show;
	}

	public String getTitle() {
		return this.title;
	}

	public String getBody() {
		return this.body;
	}

	public String getUrlVideo() {
		return this.urlVideo;
	}

	public void showDialog() {
		JavaScriptUtils.execute("PF('help').show();");
	}

	private void loadHelp() {
		// The fields are reset first so earlier help content never lingers when no IHelpData bean
		// resolves.
		this.title = "";
		this.body = "";
		this.urlVideo = "";

		if (this.helpData.isResolvable()) {
			this.title = this.helpData.get().getTitle();
			this.body = this.helpData.get().getBody();
			this.urlVideo = this.helpData.get().getUrlVideo();
		}

		// The dialog shows only for a non-empty title plus a body or a video URL. For example,
		// title "X" with an empty body and an empty URL gives false.
		this.show = !StringUtils.isNullOrEmpty(this.title) && (!StringUtils.isNullOrEmpty(this.body) || !StringUtils.isNullOrEmpty(this.urlVideo));
	}
}
