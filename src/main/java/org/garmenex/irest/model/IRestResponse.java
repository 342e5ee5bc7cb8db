/*
 * Holds one response's payload as a flat set of optional sections that JAXB marshals under a root
 * element named resp. The sections are status and timing, links, errors and messages, plus one
 * slot per business area, such as retirement, annuities, accounts, transactions and the results of
 * validated or submitted transactions. Code building a response fills only the sections it needs
 * through the setters and leaves the rest null. Several getters carry @XmlElement to set a short
 * element name. One getter, the transaction history count, has no field and is computed from the
 * historic transaction list on each read.
 */
package org.garmenex.irest.model;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.garmenex.irest.model.business.Document;
import org.garmenex.irest.model.business.HistoricTransaction;
import org.garmenex.irest.model.business.LoginPromptPage;
import org.garmenex.irest.model.business.Participant;
import org.garmenex.irest.model.business.ProductPortfolio;
import org.garmenex.irest.model.business.Statement;
import org.garmenex.irest.model.business.TransactionHistory;
import org.garmenex.irest.model.business.advisor.ScheduleCallback;
import org.garmenex.irest.model.business.ata.AfterTaxAnnuity;
import org.garmenex.irest.model.business.bank.DepositAccounts;
import org.garmenex.irest.model.business.communications.Communications;
import org.garmenex.irest.model.business.ea.ExternalAccounts;
import org.garmenex.irest.model.business.ia.ImmediateAnnuity;
import org.garmenex.irest.model.business.li.LifeInsurance;
import org.garmenex.irest.model.business.mf.MutualFunds;
import org.garmenex.irest.model.business.msgs.ContactDetailsResponse;
import org.garmenex.irest.model.business.msgs.Message;
import org.garmenex.irest.model.business.mv.MultiVendorInstitutions;
import org.garmenex.irest.model.business.ret.Retirement;
import org.garmenex.irest.model.business.ret.Subplan;
import org.garmenex.irest.model.business.rpt.InvestmentEligibility;
import org.garmenex.irest.model.business.rpt.PlanEligibilities;
import org.garmenex.irest.model.business.rpt.SubmitAllocationResult;
import org.garmenex.irest.model.business.rpt.SubmitCancellationResult;
import org.garmenex.irest.model.business.rpt.SubmitRealignmentResult;
import org.garmenex.irest.model.business.rpt.SubmitRebalanceResults;
import org.garmenex.irest.model.business.rpt.SubmitTransferResults;
import org.garmenex.irest.model.business.rpt.SystematicTransferResults;
import org.garmenex.irest.model.business.rpt.TransactionsResults;
import org.garmenex.irest.model.business.rpt.ValidateTransactionResults;
import org.garmenex.irest.model.business.rpt.ValidateTransactionsResults;
import org.garmenex.irest.model.business.ta.TrustAccounts;
import org.garmenex.irest.model.business.transactions.RecentTransactions;

/**
 * resp is the top-level element name clients receive, so changing it changes every marshalled
 * response.
 */
@XmlRootElement(name="resp")
public class IRestResponse {
	/**
	 * Free-form text with no default and no checked values; it stays null unless a caller sets it.
	 */
	private String status;
	/**
	 * Each Link is written with href and rel attributes; see Link for how rel is turned into text.
	 */
	private List<Link> links;
	private List<Document> documents;
	/**
	 * Kept as BigDecimal, so the caller's scale survives marshalling: 0.250 is written as 0.250,
	 * not 0.25.
	 */
	private BigDecimal elapsed;
	private String content;
	private Participant participant;
	private Retirement retirement;
	private ProductPortfolio productPortfolio;
	private ExternalAccounts externalAccounts;
	private TransactionHistory transactionHistory;
	private MutualFunds mutualFunds;
	private List<Statement> statements;
	private LifeInsurance lifeInsurance;
	private LoginPromptPage loginPromptPage;
	/**
	 * Plain-string errors, kept apart from the structured IRestError list below; nothing here
	 * keeps the two in step, so a reader must not assume one is filled because the other is.
	 */
	private List<String> errorMessage;
	private List<IRestError> errors;
	private List<String> responseMessageList;
	/**
	 * Note the near-identical names: validateTransactionsResults here and
	 * validateTransactionResults two lines down are distinct fields of distinct types, each with
	 * its own getter and setter.
	 */
	private ValidateTransactionsResults validateTransactionsResults;
	private TransactionsResults transactionsResults;
	private ValidateTransactionResults validateTransactionResults;    
	private SubmitTransferResults submitTransferResults;
	private ImmediateAnnuity immediateAnnuity;
	private TrustAccounts trustAccounts;
	private DepositAccounts depositAccounts;
	private InvestmentEligibility investmentEligibility;
	private PlanEligibilities planEligibilities;
	/**
	 * The property, and so the default element name, is cancellationResult, taken from its getter
	 * and setter, not from the SubmitCancellationResult type name.
	 */
	private SubmitCancellationResult cancellationResult;
	private SubmitAllocationResult submitAllocationResult;
	private SystematicTransferResults systematicTransferResults;
	private SubmitRebalanceResults submitRebalanceResults;
	private SubmitRealignmentResult submitRealignmentResult;
	
	private String pin;
	private ScheduleCallback scheduleCallback;
	private ContactDetailsResponse contactDetailsResponse;
	private List<Message> messages;
	/**
	 * Also the sole input to getTransactionHistoryCount, so replacing or mutating this list
	 * changes the reported count.
	 */
	private List<HistoricTransaction> historicTransactions;
	private Subplan subplan;
	private RecentTransactions recentTransactions;
	private AfterTaxAnnuity afterTaxAnnuity;
	/**
	 * Pending transactions are carried as Subplan entries, the same type as the single subplan
	 * field.
	 */
	private List<Subplan> pendingTransactions;
	private Communications communications;
	/**
	 * The property name is singular while the type is plural; accessor names follow the field,
	 * getMultiVendorInstitution and setMultiVendorInstitution.
	 */
	private MultiVendorInstitutions multiVendorInstitution;
	/**
	 * Keys and values are both plain strings; the setter stores the caller's map itself, so later
	 * edits to that map show up here.
	 */
	private Map<String, String> updateInfoMap;


	public AfterTaxAnnuity getAfterTaxAnnuity() {
		return afterTaxAnnuity;
	}

	public SubmitCancellationResult getCancellationResult() {
		return cancellationResult;
	}

	public Communications getCommunications() {
		return communications;
	}

	public ContactDetailsResponse getContactDetailsResponse() {
		return contactDetailsResponse;
	}

	public String getContent() {
		return content;
	}

	public DepositAccounts getDepositAccounts() {
		return depositAccounts;
	}

	public List<Document> getDocuments() {
		return documents;
	}

	/**
	 * Given explicitly the same name the property would otherwise get, so renaming the getter
	 * would not change the element.
	 */
	@XmlElement(name="elapsed")
	public BigDecimal getElapsed() {
		return elapsed;
	}

	public List<String> getErrorMessage() {
		return errorMessage;
	}

	/**
	 * With no wrapper annotation, each IRestError in the list is written as its own repeated
	 * errors element; an empty list writes none.
	 */
	@XmlElement(name="errors")
	public List<IRestError> getErrors() {
		return errors;
	}

	public ExternalAccounts getExternalAccounts() {
		return externalAccounts;
	}

	/**
	 * Each historic transaction is written as a repeated thist element, and thistCount below
	 * reports how many there are.
	 */
	@XmlElement(name="thist")
	public List<HistoricTransaction> getHistoricTransactions() {
		return historicTransactions;
	}

	/**
	 * Short names such as ia here, and li, mf, pducts, ret and splan further down, are the output
	 * format clients parse; renaming the getter keeps them, but editing the annotation changes the
	 * wire format.
	 */
	@XmlElement(name="ia")
	public ImmediateAnnuity getImmediateAnnuity() {
		return immediateAnnuity;
	}

	public InvestmentEligibility getInvestmentEligibility() {
		return investmentEligibility;
	}

	/**
	 * Written as li, not lifeInsurance.
	 */
	@XmlElement(name="li")
	public LifeInsurance getLifeInsurance() {
		return lifeInsurance;
	}

	public List<Link> getLinks() {
		return links;
	}

	public LoginPromptPage getLoginPromptPage() {
		return loginPromptPage;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public MultiVendorInstitutions getMultiVendorInstitution() {
		return multiVendorInstitution;
	}

	/**
	 * Written as mf, not mutualFunds.
	 */
	@XmlElement(name="mf")
	public MutualFunds getMutualFunds() {
		return mutualFunds;
	}

	public Participant getParticipant() {
		return participant;
	}

	public List<Subplan> getPendingTransactions() {
		return pendingTransactions;
	}

	public String getPin() {
		return pin;
	}

	public PlanEligibilities getPlanEligibilities() {
		return planEligibilities;
	}

	/**
	 * Written as pducts, which matches neither the getter nor the type name.
	 */
	@XmlElement(name="pducts")
	public ProductPortfolio getProductPortfolio() {
		return productPortfolio;
	}

	public RecentTransactions getRecentTransactions() {
		return recentTransactions;
	}

	public List<String> getResponseMessageList() {
		return responseMessageList;
	}

	/**
	 * Written as ret, not retirement.
	 */
	@XmlElement(name="ret")
	public Retirement getRetirement() {
		return retirement;
	}

	public ScheduleCallback getScheduleCallback() {
		return scheduleCallback;
	}

	public List<Statement> getStatements() {
		return statements;
	}

	public String getStatus() {
		return status;
	}

	public SubmitAllocationResult getSubmitAllocationResult() {
		return submitAllocationResult;
	}

	public SubmitRealignmentResult getSubmitRealignmentResult() {
		return submitRealignmentResult;
	}

	public SubmitRebalanceResults getSubmitRebalanceResults() {
		return submitRebalanceResults;
	}

	public SubmitTransferResults getSubmitTransferResults() {
		return submitTransferResults;
	}
	
	/**
	 * Written as splan; pendingTransactions holds further Subplan entries under its own default
	 * name.
	 */
	@XmlElement(name="splan")
	public Subplan getSubplan() {
		return subplan;
	}

	public SystematicTransferResults getSystematicTransferResults() {
		return systematicTransferResults;
	}

	public TransactionHistory getTransactionHistory() {
		return transactionHistory;
	}

	/**
	 * Derived on every call from historicTransactions, with no field or setter behind it. A list
	 * of three gives 3, and an empty list gives 0.
	 */
	@XmlElement(name="thistCount")
	public Integer getTransactionHistoryCount() {
		if (historicTransactions != null) {
			return Integer.valueOf(historicTransactions.size());
		} else {
			// Null rather than 0 when the list itself is null, so thistCount is left out entirely
			// instead of reporting zero for a response that carries no history.
			return null;
		}
	}

	public TransactionsResults getTransactionsResults() {
		return transactionsResults;
	}

	public TrustAccounts getTrustAccounts() {
		return trustAccounts;
	}

	public Map<String, String> getUpdateInfoMap() {
		return updateInfoMap;
	}

	public ValidateTransactionResults getValidateTransactionResults() {
		return validateTransactionResults;
	}

	public ValidateTransactionsResults getValidateTransactionsResults() {
		return validateTransactionsResults;
	}

	public void setAfterTaxAnnuity(AfterTaxAnnuity afterTaxAnnuity) {
		this.afterTaxAnnuity = afterTaxAnnuity;
	}

	public void setCancellationResult(SubmitCancellationResult cancellationResult) {
		this.cancellationResult = cancellationResult;
	}

	public void setCommunications(Communications communications) {
		this.communications = communications;
	}

	public void setContactDetailsResponse(ContactDetailsResponse contactDetailsResponse) {
		this.contactDetailsResponse = contactDetailsResponse;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDepositAccounts(DepositAccounts depositAccounts) {
		this.depositAccounts = depositAccounts;
	}

	/**
	 * Stores the caller's list reference unchanged, so items added to that list afterwards appear
	 * in the response.
	 */
	public void setDocuments(List<Document> documents) {
		this.documents = documents;
	}

	public void setElapsed(BigDecimal elapsed) {
		this.elapsed = elapsed;
	}

	public void setErrorMessage(List<String> errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrors(List<IRestError> errors) {
		this.errors = errors;
	}

	public void setExternalAccounts(ExternalAccounts externalAccounts) {
		this.externalAccounts = externalAccounts;
	}

	/**
	 * Setting this also changes what getTransactionHistoryCount returns, since the count is never
	 * cached.
	 */
	public void setHistoricTransactions(List<HistoricTransaction> historicTransactions) {
		this.historicTransactions = historicTransactions;
	}

	public void setImmediateAnnuity(ImmediateAnnuity immediateAnnuity) {
		this.immediateAnnuity = immediateAnnuity;
	}

	public void setInvestmentEligibility(InvestmentEligibility investmentEligibility) {
		this.investmentEligibility = investmentEligibility;
	}

	public void setLifeInsurance(LifeInsurance lifeInsurance) {
		this.lifeInsurance = lifeInsurance;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}

	public void setLoginPromptPage(LoginPromptPage loginPromptPage) {
		this.loginPromptPage = loginPromptPage;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public void setMultiVendorInstitution(MultiVendorInstitutions multiVendorInstitution) {
		this.multiVendorInstitution = multiVendorInstitution;
	}

	public void setMutualFunds(MutualFunds mutualFunds) {
		this.mutualFunds = mutualFunds;
	}

	public void setParticipant(Participant participant) {
		this.participant = participant;
	}

	public void setPendingTransactions(List<Subplan> pendingTransactions) {
		this.pendingTransactions = pendingTransactions;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setPlanEligibilities(PlanEligibilities planEligibilities) {
		this.planEligibilities = planEligibilities;
	}

	public void setProductPortfolio(ProductPortfolio productPortfolio) {
		this.productPortfolio = productPortfolio;
	}

	public void setRecentTransactions(RecentTransactions recentTransactions) {
		this.recentTransactions = recentTransactions;
	}

	public void setResponseMessageList(List<String> responseMessageList) {
		this.responseMessageList = responseMessageList;
	}

	public void setRetirement(Retirement retirement) {
		this.retirement = retirement;
	}

	public void setScheduleCallback(ScheduleCallback scheduleCallback) {
		this.scheduleCallback = scheduleCallback;
	}

	public void setStatements(List<Statement> statements) {
		this.statements = statements;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubmitAllocationResult(SubmitAllocationResult submitAllocationResult) {
		this.submitAllocationResult = submitAllocationResult;
	}

	public void setSubmitRealignmentResult(SubmitRealignmentResult submitRealignmentResult) {
		this.submitRealignmentResult = submitRealignmentResult;
	}

	public void setSubmitRebalanceResults(SubmitRebalanceResults submitRebalanceResults) {
		this.submitRebalanceResults = submitRebalanceResults;
	}

	public void setSubmitTransferResults(SubmitTransferResults submitTransferResults) {
		this.submitTransferResults = submitTransferResults;
	}
	
	public void setSubplan(Subplan subplan) {
		this.subplan = subplan;
	}

	public void setSystematicTransferResults(
			SystematicTransferResults systematicTransferResults) {
		this.systematicTransferResults = systematicTransferResults;
	}

	public void setTransactionHistory(TransactionHistory transactionHistory) {
		this.transactionHistory = transactionHistory;
	}

	public void setTransactionsResults(TransactionsResults transactionsResults) {
		this.transactionsResults = transactionsResults;
	}

	public void setTrustAccounts(TrustAccounts trustAccounts) {
		this.trustAccounts = trustAccounts;
	}

	public void setUpdateInfoMap(Map<String, String> updateInfoMap) {
		this.updateInfoMap = updateInfoMap;
	}

	public void setValidateTransactionResults(ValidateTransactionResults validateTransactionResults) {
		this.validateTransactionResults = validateTransactionResults;
	}

	public void setValidateTransactionsResults(ValidateTransactionsResults validateTransactionsResults) {
		this.validateTransactionsResults = validateTransactionsResults;
	}

}
