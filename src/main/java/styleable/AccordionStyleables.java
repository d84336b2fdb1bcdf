package styleable;

import com.matter.uncommons.R;

/**
 * The attribute sets the custom views read with obtainStyledAttributes, by index. Each is an
 * R.styleable array of attrs_customview.xml.
 */
public final class AccordionStyleables {

    private AccordionStyleables() {
    }

    /** 0: viewType (container, card, form_label, polls, type_toolbar ...) */
    public static final int[] VIEW_TYPE = R.styleable.CustomViewType;
    /** 0: textType (form_input, csat_comment, tsr_small_tag ...) */
    public static final int[] TEXT_TYPE = R.styleable.CustomTextType;
    /** 0: radioType (form_label, form_input, polls, native_radio_button) */
    public static final int[] radioButtonAttrs = R.styleable.CustomRadioButton;
    /** 0: layoutType (type_inner_layout_global, type_spinner, type_accordian ...) */
    public static final int[] relativeLayoutAttrs = R.styleable.CustomRelativeLayout;
    /** 0: policyType (registration_policy, generic_policy) */
    public static final int[] policyCheckbox = R.styleable.PolicyCheckboxLayout;
    /** 0: headerTitle */
    public static final int[] AccordionHeader = R.styleable.AccordionHeader;
    /** 0: label */
    public static final int[] AccordionNavItem = R.styleable.AccordionNavItem;
    /** 0: hint, 1: label, 2: mandatory */
    public static final int[] SelectionFormFieldView = R.styleable.SelectionFormFieldView;
    /** 0: label, 1: mandatory, 2: showHint */
    public static final int[] TimeCustomFieldView = R.styleable.CustomFieldView;
    /** 0: label, 1: mandatory, 2: showHint */
    public static final int[] DateCustomFieldView = R.styleable.CustomFieldView;
    /** 0: label, 1: mandatory, 2: showHint */
    public static final int[] PhoneNumberCustomFieldView = R.styleable.CustomFieldView;
    /** 0: label, 1: mandatory, 2: showHint */
    public static final int[] SingleLineTextCustomFieldView = R.styleable.CustomFieldView;
    /** 0: label, 1: mandatory, 2: max */
    public static final int[] ImageFormFieldView = R.styleable.ImageFormFieldView;
    /** 0: label, 1: mandatory */
    public static final int[] RadioFormFieldView = R.styleable.RadioFormFieldView;
    /** 0: btnStyle, 1: colorKey, 2: typefaceName */
    public static final int[] CustomMaterialButton = R.styleable.CustomMaterialButton;
    /** 0: emptyButtonText, 1: emptyImage, 2: emptyShowLoader, 3: emptySubtitle, 4: emptyTitle */
    public static final int[] EmptyStateView = R.styleable.EmptyStateView;
    /** 0: showCounter, 1: footerText */
    public static final int[] FooterButton = R.styleable.FooterButton;
}
