package th.pelnovia.mmplay;

/**
 * Ids of the data-binding variables, as passed to ViewDataBinding.setVariable.
 */
public class BR {
    public static final int selectStatus = 1;
}
