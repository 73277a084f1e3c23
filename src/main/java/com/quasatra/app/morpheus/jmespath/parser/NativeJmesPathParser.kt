/*
 * Evaluates JMESPath expressions in-process on kotlinx.serialization JSON trees, using a function
 * registry that adds the app's extension functions to the standard ones. The registry feeds a
 * RuntimeConfiguration, which in turn builds the runtime. All three are created once per parser
 * and reused by every call. evaluate compiles the rule, parses the input text into a JsonElement,
 * runs the search inside withContext on the imported dispatcher and returns the result as text. No
 * setup or teardown is required, so initialize and cleanup may be called in any order or not at
 * all.
 */
package com.quasatra.app.morpheus.jmespath.parser

import com.quasatra.app.morpheus.dispatcher
import com.quasatra.app.morpheus.jmespath.extension.AbsDiffFunction
import com.quasatra.app.morpheus.jmespath.extension.AddFunction
import com.quasatra.app.morpheus.jmespath.extension.CapitalizeFunction
import com.quasatra.app.morpheus.jmespath.extension.CaseFunction
import com.quasatra.app.morpheus.jmespath.extension.ClampFunction
import com.quasatra.app.morpheus.jmespath.extension.ConcatFunction
import com.quasatra.app.morpheus.jmespath.extension.DeepMergeFunction
import com.quasatra.app.morpheus.jmespath.extension.DifferenceFunction
import com.quasatra.app.morpheus.jmespath.extension.DistinctFunction
import com.quasatra.app.morpheus.jmespath.extension.DivideFunction
import com.quasatra.app.morpheus.jmespath.extension.GcdFunction
import com.quasatra.app.morpheus.jmespath.extension.IfFunction
import com.quasatra.app.morpheus.jmespath.extension.IntersectionFunction
import com.quasatra.app.morpheus.jmespath.extension.IsArrayFunction
import com.quasatra.app.morpheus.jmespath.extension.IsBooleanFunction
import com.quasatra.app.morpheus.jmespath.extension.IsEvenFunction
import com.quasatra.app.morpheus.jmespath.extension.IsNullFunction
import com.quasatra.app.morpheus.jmespath.extension.IsNumberFunction
import com.quasatra.app.morpheus.jmespath.extension.IsObjectFunction
import com.quasatra.app.morpheus.jmespath.extension.IsOddFunction
import com.quasatra.app.morpheus.jmespath.extension.IsPrimeFunction
import com.quasatra.app.morpheus.jmespath.extension.IsStringFunction
import com.quasatra.app.morpheus.jmespath.extension.LcmFunction
import com.quasatra.app.morpheus.jmespath.extension.MatchFunction
import com.quasatra.app.morpheus.jmespath.extension.ModFunction
import com.quasatra.app.morpheus.jmespath.extension.MultiplyFunction
import com.quasatra.app.morpheus.jmespath.extension.NowFunction
import com.quasatra.app.morpheus.jmespath.extension.PowFunction
import com.quasatra.app.morpheus.jmespath.extension.ReplaceFunction
import com.quasatra.app.morpheus.jmespath.extension.ReplaceRegexFunction
import com.quasatra.app.morpheus.jmespath.extension.RoundFunction
import com.quasatra.app.morpheus.jmespath.extension.SignFunction
import com.quasatra.app.morpheus.jmespath.extension.SplitFunction
import com.quasatra.app.morpheus.jmespath.extension.SqrtFunction
import com.quasatra.app.morpheus.jmespath.extension.SubstringFunction
import com.quasatra.app.morpheus.jmespath.extension.SubtractFunction
import com.quasatra.app.morpheus.jmespath.extension.TimestampFunction
import com.quasatra.app.morpheus.jmespath.extension.ToBooleanFunction
import com.quasatra.app.morpheus.jmespath.extension.ToChineseDateFunction
import com.quasatra.app.morpheus.jmespath.extension.ToCustomerActivityFunction
import com.quasatra.app.morpheus.jmespath.extension.ToCustomerCategoryFunction
import com.quasatra.app.morpheus.jmespath.extension.ToCustomerChildListFunction
import com.quasatra.app.morpheus.jmespath.extension.ToCustomerNavMenuFunction
import com.quasatra.app.morpheus.jmespath.extension.ToCustomerProductBadgeFunction
import com.quasatra.app.morpheus.jmespath.extension.ToCustomerShoppingCartPriceFunction
import com.quasatra.app.morpheus.jmespath.extension.ToCustomerStaffBoardConditionsFunction
import com.quasatra.app.morpheus.jmespath.extension.ToDateFunction
import com.quasatra.app.morpheus.jmespath.extension.ToEntriesMapFunction
import com.quasatra.app.morpheus.jmespath.extension.ToFindIndexArrFunction
import com.quasatra.app.morpheus.jmespath.extension.ToFindSpecifyInStringArrFunction
import com.quasatra.app.morpheus.jmespath.extension.ToFlattenObjectFunction
import com.quasatra.app.morpheus.jmespath.extension.ToGetIsComingSoonFunction
import com.quasatra.app.morpheus.jmespath.extension.ToIndexArrFunction
import com.quasatra.app.morpheus.jmespath.extension.ToIndexOfFunction
import com.quasatra.app.morpheus.jmespath.extension.ToInsertAllObjectFunction
import com.quasatra.app.morpheus.jmespath.extension.ToLowerFunction
import com.quasatra.app.morpheus.jmespath.extension.ToMerchantIdMappingFunction
import com.quasatra.app.morpheus.jmespath.extension.ToMergeArrFunction
import com.quasatra.app.morpheus.jmespath.extension.ToNumberCommasFunction
import com.quasatra.app.morpheus.jmespath.extension.ToProductSoldoutLabelFunction
import com.quasatra.app.morpheus.jmespath.extension.ToRemoveFalsyValueFunction
import com.quasatra.app.morpheus.jmespath.extension.ToReplaceDynamicVariableFunction
import com.quasatra.app.morpheus.jmespath.extension.ToSeparateObjectFunction
import com.quasatra.app.morpheus.jmespath.extension.ToSpecialPriceFunction
import com.quasatra.app.morpheus.jmespath.extension.ToSpecialPriceLabelFunction
import com.quasatra.app.morpheus.jmespath.extension.ToSpecialSuggestPriceFunction
import com.quasatra.app.morpheus.jmespath.extension.ToSplitStringFunction
import com.quasatra.app.morpheus.jmespath.extension.ToSplitToggleStringFunction
import com.quasatra.app.morpheus.jmespath.extension.ToTargetListFunction
import com.quasatra.app.morpheus.jmespath.extension.ToToolboxIconFunction
import com.quasatra.app.morpheus.jmespath.extension.ToUpperFunction
import com.quasatra.app.morpheus.jmespath.extension.TrimFunction
import com.quasatra.app.morpheus.jmespath.extension.UnionFunction
import com.quasatra.app.morpheus.nativejmespath.core.RuntimeConfiguration
import com.quasatra.app.morpheus.nativejmespath.core.function.FunctionRegistry
import com.quasatra.app.morpheus.nativejmespath.serialization.KotlinxSerializationRuntime

import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Implements JmesPathParser without a script engine or pool; every field is a read-only val fixed
 * at construction and shared by all evaluate calls on the instance.
 */
class NativeJmesPathParser : JmesPathParser {
  /**
   * Starts from the library's default registry and extends it with the custom functions, so rules
   * can call both standard and extended names. The list is built eagerly when the parser is
   * constructed; making a new function callable from rules evaluated here means adding its
   * instance to this call.
   */
  private val customFunctions: FunctionRegistry = FunctionRegistry.defaultRegistry().extend(
    ToDateFunction(),
    ToChineseDateFunction(),
    ToNumberCommasFunction(),
    ToTargetListFunction(),
    ToEntriesMapFunction(),
    ToIndexArrFunction(),
    ToMergeArrFunction(),
    ToGetIsComingSoonFunction(),
    ToSpecialPriceFunction(),
    ToSpecialSuggestPriceFunction(),
    ToSpecialPriceLabelFunction(),
    ToCustomerCategoryFunction(),
    ToCustomerActivityFunction(),
    ToCustomerNavMenuFunction(),
    ToFlattenObjectFunction(),
    ToInsertAllObjectFunction(),
    ToSeparateObjectFunction(),
    ToCustomerChildListFunction(),
    ToProductSoldoutLabelFunction(),
    ToCustomerProductBadgeFunction(),
    ToReplaceDynamicVariableFunction(),
    ToToolboxIconFunction(),
    ToCustomerShoppingCartPriceFunction(),
    ToRemoveFalsyValueFunction(),
    ToCustomerStaffBoardConditionsFunction(),
    ToMerchantIdMappingFunction(),
    ToSplitStringFunction(),
    ToSplitToggleStringFunction(),
    ToFindIndexArrFunction(),
    ToFindSpecifyInStringArrFunction(),
    ToIndexOfFunction(),

    AddFunction(),
    SubtractFunction(),
    MultiplyFunction(),
    DivideFunction(),
    ModFunction(),
    PowFunction(),
    SqrtFunction(),
    RoundFunction(),
    GcdFunction(),
    LcmFunction(),
    IsPrimeFunction(),
    SignFunction(),
    ClampFunction(),
    IsEvenFunction(),
    IsOddFunction(),
    AbsDiffFunction(),
    SubstringFunction(),
    ToLowerFunction(),
    ToUpperFunction(),
    TrimFunction(),
    ReplaceFunction(),
    ConcatFunction(),
    CapitalizeFunction(),
    MatchFunction(),
    ReplaceRegexFunction(),
    SplitFunction(),
    NowFunction(),
    TimestampFunction(),
    DeepMergeFunction(),
    DistinctFunction(),
    UnionFunction(),
    IntersectionFunction(),
    DifferenceFunction(),
    ToBooleanFunction(),
    IfFunction(),
    CaseFunction(),
    IsNumberFunction(),
    IsStringFunction(),
    IsBooleanFunction(),
    IsArrayFunction(),
    IsObjectFunction(),
    IsNullFunction()
  )
  /**
   * Must stay after customFunctions and before jmespath: Kotlin runs property initializers top to
   * bottom, so reordering would pass a not-yet-initialized registry or configuration to the
   * builder.
   */
  private val configuration = RuntimeConfiguration.Builder()
    .withFunctionRegistry(customFunctions)
    .build()
  /**
   * Runtime that works on kotlinx JsonElement values; both compile and search in evaluate go
   * through it.
   */
  private val jmespath = KotlinxSerializationRuntime(configuration)

  /**
   * No-op, because this parser owns no pooled engines or loaded scripts that would need releasing.
   */
  override suspend fun cleanup() {}

  /**
   * No-op, because the runtime is fully built once the constructor finishes.
   */
  override suspend fun initialize() {}

  /**
   * Returns the text from toString on the end of the compile-and-search chain. Because toString is
   * called on a nullable receiver, a chain that yields null produces the four-character string
   * "null" rather than a Kotlin null. Each call compiles the rule again, since nothing shown
   * caches compiled expressions between calls.
   */
  override suspend fun evaluate(inputJson: String?, rule: String?): String {
    // Compilation, parsing and search all run inside withContext(dispatcher); the calling
    // coroutine suspends until the result string is ready.
    return withContext(dispatcher) {
      // The safe call also skips its argument: when compile returns null, parseToJsonElement is
      // never invoked. Otherwise a null inputJson is searched as JSON null, and text that is not
      // valid JSON makes parseToJsonElement throw, which propagates out of evaluate unhandled.
      jmespath.compile(rule)?.search(
        Json.parseToJsonElement(inputJson ?: "null")
      ).toString()
    }
  }
}
