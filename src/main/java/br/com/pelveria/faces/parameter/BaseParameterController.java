/*
 * Backs a parameter-editing view. Its menu, tab and field-set tree comes from
 * PelveRiaParametersViewShow annotations on packages defined by this class's loader, with every
 * label resolved through the message bundle. loadAllParameters builds the parameterViews tree once
 * by instantiating each listed Parameter class, and lookups, file uploads and save then share that
 * tree. The menu, tab and list fields hold the current selection and are rebuilt when a caller
 * asks for different labels. save stamps each parameter with its place in the tree, submits it
 * through ParameterEjb, waits for every result and reports the errors or a success message to the
 * client.
 */
package br.com.pelveria.faces.parameter;

import br.com.pelveria.core.crud.parameter.BaseParameterService;
import br.com.pelveria.core.crud.parameter.IParameter;
import br.com.pelveria.core.crud.parameter.PelveRiaParameterFilterSystem;
import br.com.pelveria.core.crud.parameter.Parameter;
import br.com.pelveria.core.crud.parameter.ParameterEjb;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.ProgressInformation;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.util.CollectionUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.SleepUtils;
import br.com.pelveria.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * S is the injected service; it configures each new parameter instance and is handed to every
 * asynchronous save.
 */
public abstract class BaseParameterController<S extends BaseParameterService<?, ?>> implements Serializable {

	@Inject
	private transient S service;

	/**
	 * When this collection resolves, only parameters whose system() it contains are loaded; when
	 * it does not resolve, nothing is filtered out.
	 */
	@Inject
	@PelveRiaParameterFilterSystem
	private Instance<Collection<String>> filterSystems;

	/**
	 * Holds the status shown while save runs; it is created in init and reset in save's finally
	 * block.
	 */
	private ProgressInformation progress;

	private String menu = "";

	private String tab = "";

	private List<String> menus = new ArrayList<>();

	private List<String> tabs = new ArrayList<>();

	private List<String> fieldSets = new ArrayList<>();

	/**
	 * Nested cache keyed by menu, tab and field-set label. An empty map means nothing is loaded
	 * yet, and both loadAllParameters and save test for that.
	 */
	private Map<String, Map<String, Map<String, List<ParameterView>>>> parameterViews;

	/**
	 * menuLast, tabLast, fieldSetLast and paramsLast remember the last searchAllBy request and its
	 * result, so repeated page calls skip the lookup.
	 */
	private String menuLast;

	private String tabLast;

	private String fieldSetLast;

	private List<ParameterView> paramsLast;

	/**
	 * Runs after injection: it creates the progress holder, empties the caches and fills the menu
	 * list from the annotation scan.
	 */
	@PostConstruct
	private void init() {
		this.progress = ProgressInformation.newInstance();
		resetValues();
		configMenus();
	}

	private void resetValues() {
		this.parameterViews = new HashMap<>();
		this.menuLast = "";
		this.tabLast = "";
		this.fieldSetLast = "";
		this.paramsLast = new ArrayList<>();
	}

	public String getMenu() {
		return this.menu;
	}

	private void configMenus() {
		this.menus = allMenus();
	}

	public void setMenu(final String menu) {
		// A different menu empties the tab and field-set lists so that configTabList and
		// configFieldSetList rebuild them; setting the same menu again keeps them.
		if (!this.menu.equals(menu)) {
			this.tabs.clear();
			this.fieldSets.clear();
		}

		this.menu = menu;
	}

	public List<String> getMenus() {
		return this.menus;
	}

	/**
	 * The list is rebuilt when it is empty or when the menu differs. configTabs also stores the
	 * menu, so a second call with the same menu returns the cached list.
	 */
	public List<String> configTabList(final String menu) {
		if (this.tabs.isEmpty() || !this.menu.equals(menu)) {
			configTabs(menu);
		}

		return this.tabs;
	}

	private void configTabs(final String menu) {
		this.menu = menu;
		// Tabs are collected from every Menu annotation whose resolved label matches, so packages
		// that declare the same menu label share their tabs; distinct drops repeated labels and
		// keeps first-seen order.
		this.tabs = allMenusStream()
				.filter(t -> getLabel(t.labelMenu()).equals(menu))
				.flatMap(t -> Arrays.stream(t.tabs()))
				.map(t -> getLabel(t.labelTab()))
				.distinct()
				.collect(Collectors.toList());
	}

	/**
	 * Null or empty arguments and an empty current selection are all replaced by the label.geral
	 * label before comparing, so an empty tab and that label share one cached list.
	 */
	public List<String> configFieldSetList(String menu, String tab) {
		if (StringUtils.isNullOrEmpty(menu)) {
			menu = getLabel("label.geral");
		}

		if (StringUtils.isNullOrEmpty(tab)) {
			tab = getLabel("label.geral");
		}

		if (StringUtils.isNullOrEmpty(this.menu)) {
			this.menu = getLabel("label.geral");
		}

		if (StringUtils.isNullOrEmpty(this.tab)) {
			this.tab = getLabel("label.geral");
		}

		if (CollectionUtils.isNullOrEmpty(this.fieldSets) || !this.menu.equals(menu) || !this.tab.equals(tab)) {
			configFieldSets(menu, tab);
		}

		return this.fieldSets;
	}

	/**
	 * A null or empty key falls back to label.geral, so annotations with blank labels are grouped
	 * under that label.
	 */
	private static String getLabel(String key) {
		if (StringUtils.isNullOrEmpty(key)) {
			return BundleUtils.messageBundle("label.geral");
		}

		return BundleUtils.messageBundle(key);
	}

	private void configFieldSets(final String menu, final String tab) {
		this.menu = menu;
		this.tab = tab;
		this.fieldSets = allFieldSetsStream(menu, tab)
				.map(fs -> getLabel(fs.labelFieldSet()))
				.distinct()
				.collect(Collectors.toList());
	}

	public List<ParameterView> parameterList(final String menu, final String tab, final String fieldSet) {
		return searchAllBy(menu, tab, fieldSet);
	}

	@SuppressWarnings("rawtypes")
	private int counterParameters(final Object obj) {
		var count = 0;

		if (obj instanceof Map) {
			var map = (Map) obj;
			for (Object value : map.values()) {
				count += counterParameters(value);
			}

			return count;
		}

		return ((List) obj).size();
	}

	public void save() {
		String lastMenu = null;
		String lastTab = null;
		String lastFieldSet = null;
		String lastDescription = null;

		// Loads the whole tree when nothing has been viewed yet, so save covers every parameter
		// and not only the field sets that were opened.
		if (this.parameterViews.isEmpty()) {
			getProgress().status("Carregando Parâmetros...");
			loadAllParameters();
		}

		// This total sets the progress size and appears as the denominator in each "i/total" log
		// line.
		var totalParameters = counterParameters(this.parameterViews);

		getProgress().size(totalParameters);

		List<Future<IParameter<?>>> resultsSave = new ArrayList<>();

		try {
			// Keys are sorted at each level, so saves are submitted in alphabetical menu, tab and
			// field-set order; parameters inside one field set keep their load order.
			for (var menu : this.parameterViews.keySet().stream().sorted().collect(Collectors.toList())) {
				lastMenu = menu;
				for (var tab : this.parameterViews.get(menu).keySet().stream().sorted().collect(Collectors.toList())) {
					lastTab = tab;
					for (var fieldSet : this.parameterViews.get(menu).get(tab).keySet().stream().sorted().collect(Collectors.toList())) {
						lastFieldSet = fieldSet;
						for (var parameterView : this.parameterViews.get(menu).get(tab).get(fieldSet)) {
							LogUtils.generate("Adicionando Thread: " + menuTabFieldSetDescription(lastMenu, lastTab, lastFieldSet, parameterView.getParameter().description()));
							// The tenant id and user are read on the request thread and passed in,
							// because the save runs asynchronously behind a Future.
							long idMultitenant = MultiTenant.getInstance().get();

							IUser user = UserInformation.getInstance().get();

							// The parameter records its position so that error messages built from
							// the Future's result can name where it sits.
							parameterView.getParameter().setMenu(menu);
							parameterView.getParameter().setTab(tab);
							parameterView.getParameter().setFieldSet(fieldSet);

							resultsSave.add(ParameterEjb.getInstance().save(idMultitenant, user, this.service, parameterView.getParameter()));
						}
					}
				}
			}

			// Blocks and polls every 100 ms until all futures are done, logging a running count as
			// each one finishes.
			SleepUtils.waitEndThreadsNotifyEach(resultsSave, 100L, i -> LogUtils.generate("Gravando Parâmetro " + i + "/" + totalParameters + "..."));
			// Only finished saves with a non-empty getErroSave, or that failed with an exception,
			// produce a message; an interrupted read is logged and skipped. Messages are joined with
			// "<br/>" into one ValidationException, which the catch below shows.
			var messageErro = resultsSave.stream()
					.filter(Future::isDone)
					.filter(f -> {
						try {
							return !StringUtils.isNullOrEmpty(f.get().getErroSave());
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							LogUtils.generate("Thread was interrupted while retrieving Future result: " + e.getMessage());
							return false;
						} catch (ExecutionException e) {
							LogUtils.generate("Error during execution while retrieving Future result: " + e.getMessage());
							return true;
						}
					})
					.map(f -> {
						try {
							var message = menuTabFieldSetDescription(f.get().getMenu(), f.get().getTab(), f.get().getFieldSet(), f.get().getDescription());
							message += f.get().getErroSave();
							return message;
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							LogUtils.generate("Thread was interrupted while retrieving Future result: " + e.getMessage());
							return null;
						} catch (ExecutionException e) {
							LogUtils.generate("Error during execution while retrieving Future result: " + e.getMessage());
							return e.getMessage();
						}
					})
					.collect(Collectors.joining("<br/>"));

			// An empty joined string means no errors. A ValidationException is caught below and
			// shown as an error header, the same way as any other exception.
			if (!StringUtils.isNullOrEmpty(messageErro)) {
				throw new ValidationException(messageErro);
			}

			JavaScriptUtils.showMessageHeaderSuccess(BundleUtils.messageBundle("label.parametros"), BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"));
		} catch (Exception ex) {
			JavaScriptUtils.showMessageHeaderError(ex);
		} finally {
			getProgress().reset();
		}
	}

	/**
	 * Empty or general parts are left out and a leading arrow is removed. For example, menu "A",
	 * general tab, field set "B" and description "C" give "A -> B -> C: ", and a general menu with
	 * description "C" gives "C: ". All null gives "".
	 */
	public String menuTabFieldSetDescription(final String menu, final String tab, final String fieldSet, final String description) {
		// The first part present is given "-> " and the later parts " -> ", so whichever part
		// comes first carries a leading arrow that the strip step below removes.
		var message = isNullOrBlankOrGeral(menu) ? "" : "-> " + menu;
		message += isNullOrBlankOrGeral(tab) ? "" : " -> " + tab;
		message += isNullOrBlankOrGeral(fieldSet) ? "" : " -> " + fieldSet;
		message += (description == null) ? "" : " -> " + description;

		if (!StringUtils.isNullOrEmpty(message)) {
			message += ": ";
		}

		if (message.startsWith("-> ") || message.startsWith(" -> ")) {
			// indexOf finds the first arrow and +3 skips "-> " with its space. For example, " ->
			// C: " becomes "C: ".
			message = message.substring(message.indexOf("-> ") + 3);
		}

		return message;
	}

	private boolean isNullOrBlankOrGeral(final String label) {
		// Treats the label.geral bundle label like an empty value, so that level is left out of
		// messages.
		return StringUtils.isNullOrEmpty(label) || (label.equals(getLabel("label.geral")));
	}

	public void handleFileUpload(final FileUploadEvent event) {
		// The uploading component's client id is matched by suffix against each view's idJsf. The
		// file's bytes and name are stored on the matched parameter, and an upload with no match
		// is ignored.
		var idJsf = event.getComponent().getClientId();
		var parameterUpload = getByIdJsf(idJsf);

		if (parameterUpload.isPresent()) {
			parameterUpload.get().getParameter().setValueBinary(event.getFile().getContent());
			parameterUpload.get().getParameter().setValueOtherInformation(event.getFile().getFileName());
		}
	}

	private List<ParameterView> searchAllBy(String menu, String tab, String fieldSet) {
		// Empty levels default to the label.geral label, the same key used when the tree is built.
		if (StringUtils.isNullOrEmpty(menu)) {
			menu = getLabel("label.geral");
		}

		if (StringUtils.isNullOrEmpty(tab)) {
			tab = getLabel("label.geral");
		}

		if (StringUtils.isNullOrEmpty(fieldSet)) {
			fieldSet = getLabel("label.geral");
		}

		// cache
		if (!this.paramsLast.isEmpty() && (this.menuLast != null && this.menuLast.equals(menu)) && (this.tabLast != null && this.tabLast.equals(tab)) && (this.fieldSetLast != null && this.fieldSetLast.equals(fieldSet))) {
			return this.paramsLast;
		}

		// Does nothing once the tree is loaded, so only the first lookup pays for the annotation
		// scan.
		loadAllParameters();

		if (this.parameterViews.containsKey(menu) && this.parameterViews.get(menu).containsKey(tab) && this.parameterViews.get(menu).get(tab).containsKey(fieldSet)) {
			// Returns the live list stored in the tree, so values edited on the page change the
			// same objects that save writes.
			this.paramsLast = this.parameterViews.get(menu).get(tab).get(fieldSet);
		} else {
			// An unknown menu, tab and field-set combination yields an empty list, which also
			// keeps the cache check above from matching next time.
			this.paramsLast = Collections.emptyList();
		}

		this.menuLast = menu;
		this.tabLast = tab;
		this.fieldSetLast = fieldSet;
		return this.paramsLast;
	}

	private void loadAllParameters() {
		if (!this.parameterViews.isEmpty()) {
			return;
		}

		this.parameterViews = new HashMap<>();
		for (var menu : allMenus()) {
			LogUtils.generate(menu);

			for (var tab : allTabs(menu)) {
				LogUtils.generate(menu + " -> " + tab);

				for (var fieldSet : allFieldSets(menu, tab)) {
					LogUtils.generate(menu + " -> " + tab + " -> " + fieldSet);
					// Each level is created even when no parameter ends up in it, so every label
					// from the annotations exists as a key.
					this.parameterViews
							.computeIfAbsent(menu, l -> new HashMap<>());
					this.parameterViews.get(menu).computeIfAbsent(tab, l -> new HashMap<>());
					this.parameterViews.get(menu).get(tab).computeIfAbsent(fieldSet, l -> new ArrayList<>());

					// The annotations are scanned again for each field set and matched by resolved
					// label, which gathers every Parameter class listed under the same labels in
					// any package.
					var filterMenus = allMenusStream().filter(c -> getLabel(c.labelMenu()).equals(menu)).collect(Collectors.toList());
					var filterTabs = filterMenus.stream().flatMap(m -> Arrays.stream(m.tabs())).filter(t -> getLabel(t.labelTab()).equals(tab)).collect(Collectors.toList());
					var filterFieldSets = filterTabs.stream().flatMap(t -> Arrays.stream(t.fieldSets())).filter(fs -> getLabel(fs.labelFieldSet()).equals(fieldSet)).collect(Collectors.toList());
					List<Class<? extends Parameter<?, ?>>> subTypes = filterFieldSets.stream().flatMap(fs -> Arrays.stream(fs.parameters())).collect(Collectors.toList());

					for (var classParameter : subTypes) {
						try {
							// Each class needs an accessible no-argument constructor. A failure
							// here or in configBeanFromEntity is logged, that parameter is skipped
							// and the loop goes on.
							var parameter = classParameter.newInstance();
							this.service.configBeanFromEntity(parameter);

							// The system filter runs after configBeanFromEntity because system()
							// is read from the configured instance.
							if (this.filterSystems.isResolvable() && !this.filterSystems.get().contains(parameter.system())) {
								continue;
							}

							// The ViewConfig is matched on the exact runtime class. When none
							// matches it is null, and ParameterView then uses its defaults.
							var annotationParameterView = allParameterView().filter(p -> p.parameter().equals(parameter.getClass())).findAny().orElse(null);
							this.parameterViews.get(menu).get(tab).get(fieldSet).add(new ParameterView(menu, tab, fieldSet, parameter, annotationParameterView));
						} catch (Exception ex) {
							LogUtils.generate(ex);
						}
					}
				}
			}
		}
	}

	public List<String> allFieldSets(String menu, String tab) {
		// Gives the same field-set labels as configFieldSetList, but without caching and without
		// changing the current selection.
		if (StringUtils.isNullOrEmpty(menu)) {
			menu = getLabel("label.geral");
		}

		if (StringUtils.isNullOrEmpty(tab)) {
			tab = getLabel("label.geral");
		}

		return allFieldSetsStream(menu, tab)
				.map(fs -> getLabel(fs.labelFieldSet()))
				.distinct()
				.collect(Collectors.toList());
	}

	public List<String> allTabs(String menu) {
		if (StringUtils.isNullOrEmpty(menu)) {
			// getLabel(null) resolves to the label.geral label, the same default the other lookups
			// use.
			menu = getLabel(null);
		}

		return allTabsStream(menu)
				.map(t -> getLabel(t.labelTab()))
				.distinct()
				.collect(Collectors.toList());
	}

	private List<String> allMenus() {
		return allMenusStream()
				.map(m -> getLabel(m.labelMenu()))
				.distinct()
				.collect(Collectors.toList());
	}

	private Optional<ParameterView> getByIdJsf(final String idJsf) {
		// Only views already in the tree are searched, and the first suffix match wins.
		// configTabList and configFieldSetList store the menu, tab and lists they visit, so after
		// a call the current selection points at the last menu walked.
		for (var category : this.menus) {
			for (var tab : configTabList(category)) {
				for (var fieldSet : configFieldSetList(this.menu, tab)) {
					if ((this.parameterViews.get(category) != null) && (this.parameterViews.get(category).get(tab) != null) && (this.parameterViews.get(category).get(tab).get(fieldSet) != null)) {
						var result = this.parameterViews.get(category)
								.get(tab)
								.get(fieldSet)
								.stream()
								.filter(p -> idJsf.endsWith(p.getIdJsf()))
								.findAny();

						if (result.isPresent()) {
							return result;
						}
					}
				}
			}
		}

		return Optional.empty();
	}

	/**
	 * Rescans every package defined by this class's loader on each call, and collects the menus of
	 * those annotated with PelveRiaParametersViewShow.
	 */
	private Stream<PelveRiaParametersViewShow.Menu> allMenusStream() {
		// The scan runs again on every call; each matching package's menus are returned in the
		// order getDefinedPackages lists the packages.
		var packagesAnnotation = Arrays.stream(getClass().getClassLoader().getDefinedPackages())
				.filter(p -> p.isAnnotationPresent(PelveRiaParametersViewShow.class))
				.collect(Collectors.toList());

		return packagesAnnotation.stream()
				.flatMap(p -> Arrays.stream(p.getAnnotationsByType(PelveRiaParametersViewShow.class)))
				.flatMap(p -> Arrays.stream(p.menus()));
	}

	private Stream<PelveRiaParametersViewShow.Tab> allTabsStream(final String menu) {
		return allMenusStream()
				.filter(m -> getLabel(m.labelMenu()).equals(menu))
				.flatMap(m -> Arrays.stream(m.tabs()));
	}

	private Stream<PelveRiaParametersViewShow.FieldSet> allFieldSetsStream(final String menu, final String tab) {
		return allTabsStream(menu)
				.filter(t -> getLabel(t.labelTab()).equals(tab))
				.flatMap(t -> Arrays.stream(t.fieldSets()));
	}

	private Stream<PelveRiaParametersViewConfig.ViewConfig> allParameterView() {
		// Collects every ViewConfig entry from packages annotated with
		// PelveRiaParametersViewConfig, scanning again on each call.
		var packagesAnnotation = Arrays.stream(getClass().getClassLoader().getDefinedPackages())
				.filter(p -> p.isAnnotationPresent(PelveRiaParametersViewConfig.class))
				.collect(Collectors.toList());

		var parameterConfigViewsStream = packagesAnnotation.stream()
				.flatMap(p -> Arrays.stream(p.getAnnotationsByType(PelveRiaParametersViewConfig.class)));

		return parameterConfigViewsStream.flatMap(p -> Arrays.stream(p.viewsConfig()));
	}

	public StreamedContent download(final byte[] binary, final String nameFile) {
		// The supplier opens a fresh ByteArrayInputStream over the same array each time the
		// content is streamed.
		return DefaultStreamedContent.builder()
				.name(nameFile)
				.stream(() -> new ByteArrayInputStream(binary))
				.build();
	}

	public String valueToolTip(final IParameter<?> parameter) {
		if (parameter == null) {
			return "";
		}

		// Values set on the instance win over the values from description() and explanation(). An
		// explanation that starts with "???" falls back to the description.
		var description = parameter.getDescription() == null ? parameter.description() : parameter.getDescription();
		var explanation = parameter.getExplanation() == null ? parameter.explanation() : parameter.getExplanation();
		return explanation.startsWith("???") ? description : explanation;
	}

	public String headerToolTip(final String menu, final String tab, final String fieldSet) {
		// Compares against the literal "Geral" rather than the bundle label. For example, ("M",
		// "Geral", "F") gives "M / F".
		var result = menu;
		result += (StringUtils.isNullOrEmpty(tab) || "Geral".equals(tab)) ? "" : " / " + tab;
		result += (StringUtils.isNullOrEmpty(fieldSet) || "Geral".equals(fieldSet)) ? "" : " / " + fieldSet;
		return result;
	}

	public ProgressInformation getProgress() {
		return this.progress;
	}

}
