/*
 * Lists log entries, with the automatic search after construction turned off so that init decides
 * whether the list is filled. When the request has a non-empty lastExecution parameter and a
 * codeBatch matching a batch code, the execution search field is fixed to that batch's latest
 * execution and disabled, and the list is filled at once. In every other case the field is left
 * enabled and the list is not filled here.
 */
package br.com.pelveria.faces.batch;

import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.core.crud.batch.BatchEntity_;
import br.com.pelveria.core.crud.batch.BatchRepository;
import br.com.pelveria.core.crud.batch.ExecutionEntity;
import br.com.pelveria.core.crud.batch.ExecutionRepository;
import br.com.pelveria.core.crud.batch.LogEntity;
import br.com.pelveria.core.crud.batch.LogRepository;
import br.com.pelveria.core.crud.batch.LogService;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.faces.controller.CrudListController;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.StringUtils;

import javax.annotation.PostConstruct;

/**
 * Classe controler para controlar eventos de {@link LogEntity}
 */
@PelveRiaListController(searchAllPosConstruct = false)
public class LogListController extends CrudListController<LogEntity, LogService, LogRepository> {

	@PostConstruct
	private void init() {
		String lastExecutionByCode = JsfUtils.getParameterRequest("lastExecution");
		String codeBatch = JsfUtils.getParameterRequest("codeBatch");
		// The lookup runs even without lastExecution. A missing or unmatched code gives null,
		// which leads to the enabled branch.
		BatchEntity batch = BatchRepository.getInstance()
			.searchAnyBy(BatchEntity_.code, codeBatch)
			.orElse(null);

		if (StringUtils.isNotEmpty(lastExecutionByCode) && batch != null) {
			ExecutionEntity execution = ExecutionRepository.getInstance().searchLast(batch).orElse(null);
			if (execution != null) {
				getFieldSearch("execution")
					.ifPresent(fs -> fs.value(execution).disabled());
				// The list is filled explicitly here because the annotation turns off the search
				// after construction.
				fillDataModelList();
				// Returning here skips the re-enable below, so the field stays locked.
				return;
			}
		}
		getFieldSearch("execution")
			.ifPresent(FieldSearch::enabled);
	}

	@Override
	public String getPageData() {
		return "logData.jsf";
	}

}
